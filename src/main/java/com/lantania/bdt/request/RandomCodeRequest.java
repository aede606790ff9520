/*
 * POSTs an empty body to the image randomCode endpoint, which lies outside the api path prefix and
 * carries no token.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

public class RandomCodeRequest extends BaseRequest {
    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    protected String getPath() {
        return "/msconsumer/image/randomCode";
    }

    @Override
    public String getBody() {
        return "";
    }

}
