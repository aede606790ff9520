/*
 * Fetches posters filtered by a tag. Unlike the org.json requests, it builds the body with Gson's
 * JsonObject, and the token comes from UserPrefs.
 */
package com.lantania.bdt.request;

import com.google.gson.JsonObject;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

/**
 * 海报列表
 */
public class PosterListRequest extends BaseRequest {
    public String tag; // 标签

    @Override
    protected String getPath() {
        return "/msconsumer/api/poster/list?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JsonObject obj = new JsonObject();
        obj.addProperty("tag", tag);
        return obj.toString();
    }
}
