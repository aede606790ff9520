/*
 * Sends an empty-bodied POST to the getOpenIdInfo endpoint; its only parameter is the user token
 * that getPath reads from UserPrefs on each call.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

public class OpenIdInfoRequest extends BaseRequest {


    @Override
    protected String getPath() {
        return "/msconsumer/api/fenxiaomall/yzt/getOpenIdInfo?token=" + UserPrefs.getUserToken();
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
