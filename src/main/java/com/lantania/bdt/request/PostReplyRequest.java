/*
 * Posts a forum reply to the host in UrlConfig.communityUrl, sending content, parent id, post id,
 * type and the user token as unencrypted JSON.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UrlConfig;
import com.lantania.bdt.prefs.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复帖子
 */
public class PostReplyRequest extends BaseRequest {

    public String content;
    public String parentId;
    public String postId;
    public String type;

    @Override
    protected String getPath() {
        return "/app/forum/post/postReply?token=" + UserPrefs.getUserToken();
    }

    /**
     * Supplies UrlConfig.communityUrl as the base for this request.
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
        JSONObject obj = new JSONObject();
        try {
            obj.put("content", content);
            obj.put("parentId", parentId);
            obj.put("postId", postId);
            obj.put("type", type);
            // The token is read again here, so the body and the query carry the same value unless
            // it changes between the two calls.
            obj.put("token", UserPrefs.getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Returns false, so this body is not marked for encryption.
     */
    @Override
    public boolean isEncrypted() {
        return false;
    }
}
