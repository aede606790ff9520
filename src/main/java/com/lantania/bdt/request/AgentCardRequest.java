/*
 * Builds a bodiless POST to the agent card endpoint, carrying a caller-set token in the query
 * string.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

public class AgentCardRequest extends BaseRequest {

    /**
     * Appended to the path as-is, so if it is left null the query reads token=null.
     */
    public String token;

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/mycard/agentCard?token=" + token;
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
