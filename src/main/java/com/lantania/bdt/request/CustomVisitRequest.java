/*
 * Posts to the visit endpoint using the token saved in UserPrefs.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的拜访客户
 */
public class CustomVisitRequest extends BaseRequest {

    @Override
    protected String getPath() {
        return "/msconsumer/api/agent/accessing/myCustomVisit?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        // An empty map serializes to {}, so the body is an empty JSON object rather than the empty
        // string that other requests here send.
        Map<String, String> params = new HashMap<>();
        return new Gson().toJson(params);
    }
}
