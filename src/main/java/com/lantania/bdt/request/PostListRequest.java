/*
 * Pages through posts by POST against the community base URL, sending the token both in the query
 * and inside the JSON body.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UrlConfig;
import com.lantania.bdt.prefs.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子列表请求
 */
public class PostListRequest extends BaseRequest {

    public String postId;

    public String postType;

    public String pageSize;

    public String pageNumber;

    @Override
    protected String getPath() {
        return "/app/call/postList?token=" + UserPrefs.getUserToken();
    }

    /**
     * Overrides the base URL so this request targets UrlConfig.communityUrl rather than whatever
     * BaseRequest resolves by default.
     */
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
        JSONObject json = new JSONObject();
        try {
            json.put("id", postId);
            json.put("postType", postType);
            json.put("pageNum", pageNumber);
            json.put("pageSize", pageSize);
            // The body also carries the token, read from UserPrefs at the moment the body is
            // built.
            json.put("token", UserPrefs.getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Returns false, so this request's body is flagged as not encrypted.
     */
    @Override
    public boolean isEncrypted() {
        return false;
    }
}
