/*
 * POSTs to the realname getState endpoint with the caller-set token in the query and an empty
 * body.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

public class RealNameStateRequest extends BaseRequest {

    /**
     * If unset, the path gives "token=null".
     */
    public String token;

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/realname/getState?token=" + token;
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
