/*
 * Posts a like on a forum post or comment, sent unencrypted to the community host set by
 * resolveBaseUrl.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UrlConfig;
import com.lantania.bdt.prefs.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class PostLikeRequest extends BaseRequest {

    public String commentId;
    public String postId;
    public String type;

    @Override
    protected String getPath() {
        // The token travels twice: here in the query string and below as a "token" body key. Each
        // reads UserPrefs separately, so they match only if the stored token stays the same
        // between the two calls.
        return "/app/forum/post/postLike?token=" + UserPrefs.getUserToken();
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
        // Any of commentId, postId or type that is null is left out of the body by org.json.
        JSONObject obj = new JSONObject();
        try {
            obj.put("commentId", commentId);
            obj.put("postId", postId);
            obj.put("type", type);
            obj.put("token", UserPrefs.getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    @Override
    public boolean isEncrypted() {
        return false;
    }

}
