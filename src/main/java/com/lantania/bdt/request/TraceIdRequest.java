/*
 * Sends an empty-bodied POST with no token or fields to the insure trace getTraceId endpoint;
 * TraceLogRequest and SaveInsureOrderRequest each hold a traceId field.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

public class TraceIdRequest extends BaseRequest {

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/insure/trace/getTraceId";
    }

    @Override
    public String getBody() {
        return "";
    }

}
