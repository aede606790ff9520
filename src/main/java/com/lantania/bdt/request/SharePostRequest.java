/*
 * Records a share of a forum post on the community server. Like the board listing request, it uses
 * UrlConfig.communityUrl as its base and marks itself unencrypted.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UrlConfig;
import com.lantania.bdt.prefs.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享帖子
 */
public class SharePostRequest extends BaseRequest {
    public String postId;// 帖子id

    @Override
    protected String getPath() {
        return "/app/forum/post/share?token=" + UserPrefs.getUserToken();
    }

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
            jsonObject.put("postId", postId);
            // The token is read from UserPrefs again here, so it appears in both the query string
            // and the body. The two copies differ only if the stored token changes between the two
            // calls.
            jsonObject.put("token", UserPrefs.getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    @Override
    public boolean isEncrypted() {
        return false;
    }
}
