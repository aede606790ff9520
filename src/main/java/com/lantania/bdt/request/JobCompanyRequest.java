/*
 * Posts to getJobCompany with an empty string body and no token in the path, so it needs no setup
 * before sending.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

/**
 * 获取职业关联公司的请求
 */
public class JobCompanyRequest extends BaseRequest {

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
        return "";
    }
}
