/*
 * Fetches one page from the huiFangorderList endpoint, posting the page number with the stored
 * user token in the query.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class HuiFangOrderListRequest extends BaseRequest {

    public int pageNo;

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/order/huiFangorderList?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Map<String, String> params = new HashMap<>();
        // The int is turned into a string first, so pageNo 3 is sent as {"pageNo":"3"}, and an
        // unset field sends "0".
        params.put("pageNo", String.valueOf(pageNo));
        Gson gson = new Gson();
        return gson.toJson(params);
    }
}
