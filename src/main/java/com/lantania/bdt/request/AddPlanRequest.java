/*
 * Sends a new action plan entry as a flat JSON object of strings: its date, content, client code
 * and name, and place. The token comes from UserPrefs.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加行动计划
 */
public class AddPlanRequest extends BaseRequest {
    /**
     * Sent as a string under is_plan. The code puts no limit on which values are allowed.
     */
    public String isPlan;
    public String planDate;
    public String planContent;// 添加内容
    public String customCode;// 计划或拜访客户code
    public String customName;// 计划或拜访客户姓名
    public String place;// 拜访地点

    @Override
    protected String getPath() {
        return "/msconsumer/api/agent/accessing/addPlan?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        // Keys are the snake_case names placed in the body. Every value is a String, so isPlan is
        // sent as text, not as a JSON boolean.
        Map<String, String> params = new HashMap<String, String>();
        params.put("is_plan", isPlan);
        params.put("plan_date", planDate);
        params.put("plan_content", planContent);
        params.put("custom_code", customCode);
        params.put("custom_name", customName);
        params.put("place", place);

        Gson gson = new Gson();
        return gson.toJson(params);
    }
}
