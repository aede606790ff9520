/*
 * Removes one plan by id through a POST, taking the token from UserPrefs when the path is built.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class DeletePlanRequest extends BaseRequest {

    public int planId;

    @Override
    protected String getPath() {
        return "/msconsumer/api/agent/accessing/deletePlan?token=" +
                UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Map<String, String> params = new HashMap<>();
        // The int id is sent as a JSON string, so planId 42 becomes "42", and an unset id sends
        // "0".
        params.put("id", String.valueOf(planId));
        return new Gson().toJson(params);
    }
}
