/*
 * Builds a POST to the havePayPwd endpoint whose only input is the stored user token in the query
 * string; the body is empty.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

public class HavePayPwdRequest extends BaseRequest {

    @Override
    protected String getPath() {
        String token = UserPrefs.getUserToken();
        return "/msconsumer/api/agent/havePayPwd?token=" + token;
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
