/*
 * Removes the account binding with an empty POST body. The only input is the token the caller
 * places in the query string.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

/**
 * 解除绑定
 */
public class RemoveBindRequest extends BaseRequest {
    public String token;

    @Override
    protected String getPath() {
        return "/msconsumer/api/agent/removeBind?token=" + token;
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
