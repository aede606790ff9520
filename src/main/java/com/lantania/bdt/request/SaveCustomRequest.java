/*
 * Saves a customer record whose fields come as a free-form string map, which Gson serializes as
 * one flat JSON object.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.Map;

/**
 * 保存客户
 */
public class SaveCustomRequest extends BaseRequest {
    public Map<String, String> customFields;

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/mycustom/save?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Gson gson = new Gson();
        // Keys pass through unchanged, so the caller must use the server's field names.
        return gson.toJson(customFields);
    }
}
