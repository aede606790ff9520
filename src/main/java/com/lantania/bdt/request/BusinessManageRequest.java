/*
 * Asks for the business-management summary with an empty POST body. It uses the token the caller
 * sets on the request.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

/**
 * 业务管理 查询
 */
public class BusinessManageRequest extends BaseRequest {
    public String token;


    @Override
    protected String getPath() {
        // An unset token is concatenated as the literal text null.
        return "/msconsumer/api/v1/myhome/yewuguanli?token=" + token;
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
