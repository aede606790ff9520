/*
 * POSTs to the applygroup showAlert endpoint with an empty body and the stored user token in the
 * query.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

public class ShowAlertRequest extends BaseRequest {

    @Override
    protected String getPath() {
        return "/msconsumer/api/applygroup/showAlert?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    /**
     * No parameters are sent beyond the token.
     */
    @Override
    public String getBody() {
        return "";
    }
}
