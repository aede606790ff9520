/*
 * Reports an update on a plan item by POST. The token from UserPrefs goes in the URL, and id,
 * status, content and place go into a Gson-built JSON object.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class ExecPlanRequest extends BaseRequest {
    public int id;
    public String status;
    public String content;
    public String place;

    @Override
    protected String getPath() {
        return "/msconsumer/api/agent/accessing/execPlan?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Map<String, String> map = new HashMap<>();
        // The int id is sent as a string, so id 7 becomes "7" and an unset id sends "0".
        map.put("id", String.valueOf(id));
        map.put("status", status);
        map.put("content", content);
        // Null string fields are omitted by Gson, so only id is certain to appear.
        map.put("place", place);
        return new Gson().toJson(map);
    }
}
