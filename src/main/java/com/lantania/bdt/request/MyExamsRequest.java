/*
 * Lists the current user's exams with an empty body. The only input is the token the caller sets.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

/**
 * 查询我的考试列表
 */
public class MyExamsRequest extends BaseRequest {
    public String token;

    @Override
    protected String getPath() {
        return "/msconsumer/api/examquestion/myExams?token=" + token;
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
