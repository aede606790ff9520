/*
 * POSTs an empty body to the card myNameAndID endpoint. The only parameter is the token read from
 * UserPrefs when getPath runs.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

public class CardNameAndIdRequest extends BaseRequest {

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
