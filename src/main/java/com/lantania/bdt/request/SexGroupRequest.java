/*
 * Asks the shared getGroup endpoint by tokenless POST for the sex column's values. Only the fixed
 * colname separates it from IdTypeGroupRequest.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import java.util.HashMap;
import java.util.Map;

/**
 * 性别请求
 */
public class SexGroupRequest extends BaseRequest {

    /**
     * Takes no arguments, and there are no fields to set.
     */
    public SexGroupRequest() {
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Map<String, String> params = new HashMap<>();
        params.put("tablename", "hrhb_custom");
        params.put("colname", "sex");
        return new Gson().toJson(params);
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/insure/getGroup";
    }
}
