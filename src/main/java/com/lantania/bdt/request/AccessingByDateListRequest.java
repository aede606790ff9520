/*
 * Builds the POST that asks for action plans between two dates. The UserPrefs token goes in the
 * query string and both dates go in the body as a JSON object.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 按日期获取行动计划
 */
public class AccessingByDateListRequest extends BaseRequest {
    public String startDate;// 开始时间
    public String endDate;// 结束时间

    @Override
    protected String getPath() {
        // The token is read when the path is built, so a token changed in UserPrefs after the
        // fields are set is still used.
        return "/msconsumer/api/agent/accessing/accessingByDateList?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("start_date", startDate);
        params.put("end_date", endDate);

        Gson gson = new Gson();
        return gson.toJson(params);
    }
}
