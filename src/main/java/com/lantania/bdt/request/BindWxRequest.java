/*
 * POSTs an empty body to the bindWx endpoint, with only the caller-set token field appended to the
 * path.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

public class BindWxRequest extends BaseRequest {
    public String token;

    @Override
    protected String getPath() {
        return "/msconsumer/api/agent/bindWx?token=" + token;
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
