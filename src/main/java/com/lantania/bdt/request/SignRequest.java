/*
 * Sends a bodiless POST to the signmanger sign endpoint, taking the token from UserPrefs when the
 * path is built. It has no fields to set.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

public class SignRequest extends BaseRequest {

    @Override
    protected String getPath() {
        return "/msconsumer/api/v3to5/signmanger/sign?token=" + UserPrefs.getUserToken();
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
