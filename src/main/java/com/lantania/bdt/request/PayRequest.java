/*
 * Sends a bodiless POST whose path ends with the order number rather than a token query.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

/**
 * 支付接口
 */
public class PayRequest extends BaseRequest {

    /**
     * If left empty, the path ends in topay/ with no order number after it.
     */
    public String orderNo = "";

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/insure/topay/" + orderNo;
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
