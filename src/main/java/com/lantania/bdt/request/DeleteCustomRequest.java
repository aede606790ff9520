/*
 * Removes one customer by POST, identified by customCode in a Gson-built JSON body, with the
 * caller-set token in the query string.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除客户请求
 */
public class DeleteCustomRequest extends BaseRequest {

    /**
     * The only value in the body, so set it before getBody runs.
     */
    public String customCode;

    public String token;

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/mycustom/deleteCustom?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Map<String, String> params = new HashMap<>();
        params.put("customCode", customCode);
        return new Gson().toJson(params);
    }
}
