/*
 * Fetches one customer's details by code. The body is a one-entry map serialized by Gson, and the
 * token comes from UserPrefs.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 查看客户
 */
public class ViewCustomRequest extends BaseRequest {
    public String customCode;

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/mycustom/view?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Map<String, String> params = new HashMap<String, String>();
        // The body key is lowercase customcode, unlike the camelCase field.
        params.put("customcode", customCode);

        Gson gson = new Gson();
        return gson.toJson(params);
    }
}
