/*
 * Builds a POST for one agent policy's details: the user token goes into the query string and the
 * policy id into a one-key JSON body.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class AgentPolicyDetailsRequest extends BaseRequest {

    public String policyId;

    @Override
    protected String getPath() {
        return "/msconsumer/api/hx/agentPolicy/details?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        // Gson's default settings leave out null map values, so an unset policyId sends "{}".
        Map<String, String> map = new HashMap<>();
        map.put("policyId", policyId);
        return new Gson().toJson(map);
    }

}
