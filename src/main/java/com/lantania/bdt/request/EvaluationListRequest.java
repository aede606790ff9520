/*
 * Pages through evaluation results by POST, with the UserPrefs token in the query and the page
 * settings in a JSON body.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 评测结果列表
 */
public class EvaluationListRequest extends BaseRequest {

    public String pageSize;

    public String pageIndex;

    @Override
    protected String getPath() {
        return "/msconsumer/api/smart/getEvaluationList?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Map<String, String> params = new HashMap<>();
        // The server key is pageNo while the field is pageIndex. Both page values are passed
        // through as strings.
        params.put("pageNo", pageIndex);
        params.put("pageSize", pageSize);
        return new Gson().toJson(params);
    }
}
