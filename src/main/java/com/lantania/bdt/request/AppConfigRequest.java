/*
 * Sends a POST to the app config endpoint with an empty body and no token, so nothing needs to be
 * set before use.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

public class AppConfigRequest extends BaseRequest {

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/app/config";
    }

    @Override
    public String getBody() {
        return "";
    }
}
