/*
 * Lists visits to one customer within a time range by POST, taking the token from UserPrefs and
 * sending the filters as JSON.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class VisitListRequest extends BaseRequest {

    public String customCode;
    public String startTime;
    public String endTime;

    @Override
    protected String getPath() {
        return "/msconsumer/api/agent/accessing/visitList?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Map<String, String> params = new HashMap<>();
        // Keys are snake_case, so customCode goes out as custom_code and startTime as start_time.
        // Values pass through unchanged.
        params.put("custom_code", customCode);
        params.put("start_time", startTime);
        params.put("end_time", endTime);
        return new Gson().toJson(params);
    }
}
