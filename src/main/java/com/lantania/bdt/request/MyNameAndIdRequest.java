/*
 * Calls the myNameAndID endpoint by bodiless POST, with the token taken from UserPrefs when the
 * path is built. Nothing must be set first.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

/**
 * 我的名字和id请求
 */
public class MyNameAndIdRequest extends BaseRequest {

    @Override
    protected String getPath() {
        return "/msconsumer/api/card/myNameAndID?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        return "";
    }
}
