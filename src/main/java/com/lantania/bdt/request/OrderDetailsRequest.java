/*
 * Fetches one order's details by POST, with the token from UserPrefs in the URL and orderNo in a
 * Gson-built body.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailsRequest extends BaseRequest {

    public String orderNo;

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/order/myorderdetails?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Map<String, String> map = new HashMap<>();
        // The key is lowercase "orderno"; a null orderNo leaves {}.
        map.put("orderno", orderNo);
        return new Gson().toJson(map);
    }

}
