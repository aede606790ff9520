/*
 * Builds a POST to the card myCard endpoint that carries only the stored user token in the query
 * string, with an empty body.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

public class MyCardRequest extends BaseRequest {

    @Override
    protected String getPath() {
        String token = UserPrefs.getUserToken();
        return "/msconsumer/api/card/myCard?token="+token;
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
