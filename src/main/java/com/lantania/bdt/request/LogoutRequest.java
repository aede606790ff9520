/*
 * Sends a logout POST with an empty body. The token is read from UserPrefs when getPath builds the
 * URL.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

public class LogoutRequest extends BaseRequest {

    @Override
    protected String getPath() {
        return "/msconsumer/api/agent/logout?token=" + UserPrefs.getUserToken();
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
