/*
 * POSTs an empty body to the getJobLevel endpoint. Neither the path nor the body carries a token.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

public class JobLevelRequest extends BaseRequest {
    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/mycustom/getJobLevel";
    }

    @Override
    public String getBody() {
        return "";
    }

}
