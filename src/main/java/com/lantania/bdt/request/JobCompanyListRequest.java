/*
 * Sends a bodiless, tokenless POST to the getJobCompany endpoint, the same path and body that
 * JobCompanyRequest builds.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

/**
 * 职业关联公司列表
 */
public class JobCompanyListRequest extends BaseRequest {

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/insure/getJobCompany";
    }

    @Override
    public String getBody() {
        // An empty string body, not an empty JSON object.
        return "";
    }
}
