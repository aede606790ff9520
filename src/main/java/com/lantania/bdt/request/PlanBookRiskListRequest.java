/*
 * Searches plan book risks by POST using a company code, a group code and keywords, with the
 * UserPrefs token in the query string.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 计划书险种列表请求
 */
public class PlanBookRiskListRequest extends BaseRequest {

    public String companyCode;

    public String groupCode;

    public String keywords;

    public int pageNumber;

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/planbook/findPlanBookRiskList?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Map<String, String> params = new HashMap<>();
        // No pageSize is sent here, unlike PlanBookListRequest. pageNumber becomes text, so 2 goes
        // out as "2".
        params.put("page", String.valueOf(pageNumber));
        params.put("comcode", companyCode);
        params.put("gpcode", groupCode);
        params.put("keywords", keywords);
        return new Gson().toJson(params);
    }
}
