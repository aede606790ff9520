/*
 * Posts a policy number to the endpoint that returns a renewal-policy detail URL, with the user
 * token on the path and the number under the JSON key "policyNo".
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class RenewalPolicyDetailRequest extends BaseRequest {
    public String policyNo;

    @Override
    protected String getPath() {
        return "/msconsumer/api/renewalpolicy/getRenewalPolicyDetailUrl?token="
                + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Map<String, String> map = new HashMap<>();
        // Gson drops a null policyNo, which sends "{}".
        map.put("policyNo", policyNo);
        return new Gson().toJson(map);
    }
}
