/*
 * Queries the same getRegion endpoint as the plain region request but adds product and plan codes,
 * building the JSON with Gson from a map.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import java.util.HashMap;
import java.util.Map;

/**
 * 按产品、计划查询地区
 */
public class GetRegionWithPlansRequest extends BaseRequest {

    public String parentCode;
    public String productCode;
    public String planCode;

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        // A HashMap gives no fixed key order, and Gson by default leaves out entries whose value
        // is null.
        Map<String, String> params = new HashMap<>();
        params.put("parentcode", parentCode);
        params.put("productcode", productCode);
        params.put("planscode", planCode);
        Gson gson = new Gson();
        return gson.toJson(params);
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/insure/getRegion";
    }
}
