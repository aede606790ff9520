/*
 * Fetches the customer list by POST, with the caller-set token in the query and a Gson-built JSON
 * body holding a name filter and a type.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取客户列表
 */
public class CustomListRequest extends BaseRequest {

    public String customType;

    /**
     * Defaults to empty, so the customname key carries an empty string when no name filter is set.
     */
    public String customName = "";

    public String token;

    public String category;

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/mycustom/findCustomlist?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Map<String, String> params = new HashMap<>();
        params.put("customname", customName);
        params.put("type", customType);
        return new Gson().toJson(params);
    }
}
