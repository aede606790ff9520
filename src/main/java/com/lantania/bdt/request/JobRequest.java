/*
 * Queries jobs by tokenless POST, passing company, product, plan, parent job and name filters as a
 * Gson-built JSON body.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import java.util.HashMap;
import java.util.Map;

/**
 * 职业列表请求
 */
public class JobRequest extends BaseRequest {

    public String companyCode;

    public String productCode;

    public String planCode;

    public String parentJobCode;

    public String jobName;

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        // Field names differ from the keys: companyCode goes out as compcode and planCode as
        // planscode, while jobName keeps its name.
        Map<String, String> params = new HashMap<>();
        params.put("compcode", companyCode);
        params.put("parentjobcode", parentJobCode);
        params.put("productcode", productCode);
        params.put("planscode", planCode);
        params.put("jobName", jobName);
        return new Gson().toJson(params);
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/insure/getJob";
    }
}
