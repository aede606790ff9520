/*
 * Posts an order number to the team policy-detail endpoint, with the user token in the query
 * string and the number under the JSON key "orderNo".
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class PolicyDetailByNoRequest extends BaseRequest {



    public String orderNo;


    @Override
    protected String getPath() {
        return "/msconsumer/api/team/queryPolicyDetailByPolicyNo?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Map<String, String> map = new HashMap<>();
        // Gson leaves out a null orderNo, so an unset field sends "{}".
        map.put("orderNo", orderNo);
        return new Gson().toJson(map);
    }

}
