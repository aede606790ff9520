/*
 * Lists forum boards with paging against the community server. It replaces the base URL with
 * UrlConfig.communityUrl and reports that its body is not encrypted. No token is sent.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UrlConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询板块
 */
public class SelectPostPlateRequest extends BaseRequest {
    public int pageNum;
    public int pageSize;

    @Override
    protected String resolveBaseUrl() {
        return UrlConfig.communityUrl;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both page values are ints, so they are written as JSON numbers and are 0 if never
            // set.
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    protected String getPath() {
        return "/app/forum/post/selectPostPlate";
    }

    @Override
    public boolean isEncrypted() {
        return false;
    }
}
