/*
 * A parameterless POST to the claim list endpoint, with no token in the path.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

/**
 * 我的理赔
 */

public class ClaimListRequest extends BaseRequest {
    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/myclaim/list";
    }

    @Override
    public String getBody() {
        // The body is the empty string, not an empty JSON object.
        return "";
    }
}
