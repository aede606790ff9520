/*
 * Updates a visit plan by POST, reading the token from UserPrefs and sending the plan's fields in
 * one Gson-built JSON body.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 客户拜访修改计划请求
 */
public class EditPlanRequest extends BaseRequest {

    public String planContent;

    public String planDate;

    public String customName;

    public String customCode;

    /**
     * Selects which plan is changed. It is sent as a string, so 7 becomes "7".
     */
    public int planId;

    @Override
    protected String getPath() {
        return "/msconsumer/api/agent/accessing/editPlan?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        // Fields map to snake_case keys, so planDate goes out as plan_date. Key order follows
        // HashMap iteration, not the order written here.
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(planId));
        params.put("plan_date", planDate);
        params.put("plan_content", planContent);
        params.put("custom_code", customCode);
        params.put("custom_name", customName);
        return new Gson().toJson(params);
    }
}
