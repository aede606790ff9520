/*
 * POSTs an empty body to the team teamQueryCondition endpoint. Unlike the other team requests
 * here, its path has no token.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

/**
 * 团队数据查询
 */
public class TeamQueryConditionRequest extends BaseRequest {

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/team/teamQueryCondition";
    }

    @Override
    public String getBody() {
        return "";
    }
}
