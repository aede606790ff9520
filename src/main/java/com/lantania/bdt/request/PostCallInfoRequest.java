/*
 * Issues an unencrypted GET to the community host for one call's info, with the id and the user
 * token in the query string, and keeps a flag for whether its result has arrived.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UrlConfig;
import com.lantania.bdt.prefs.UserPrefs;

public class PostCallInfoRequest extends BaseRequest {

    public String id;

    public boolean completed;// 是否已返回结果

    /**
     * Sets the flag to true; nothing in this class resets it to false.
     */
    public void complete() {
        completed = true;
    }

    @Override
    protected String getPath() {
        return "/app/call/postInfo?id=" + id + "&token=" + UserPrefs.getUserToken();
    }

    /**
     * Sends this request to UrlConfig.communityUrl rather than the base that BaseRequest resolves
     * by default.
     */
    @Override
    protected String resolveBaseUrl() {
        return UrlConfig.communityUrl;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.GET;
    }

    @Override
    public boolean isEncrypted() {
        return false;
    }

    @Override
    public String getBody() {
        return "";
    }

}
