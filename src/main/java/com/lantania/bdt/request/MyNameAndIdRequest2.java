/*
 * Sends an empty-bodied POST to the card myNameAndID endpoint, carrying only the user token that
 * getPath reads from UserPrefs and appends on each call.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

public class MyNameAndIdRequest2 extends BaseRequest {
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
