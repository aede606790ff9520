/*
 * Deletes one evaluation result by POST, sending its id as JSON and the UserPrefs token in the
 * query.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除评测结果
 */
public class DropEvaluationRequest extends BaseRequest {

    /**
     * Already a string, so it is put into the body under id without conversion, unlike the int ids
     * in other requests.
     */
    public String evaluationId;

    @Override
    protected String getPath() {
        return "/msconsumer/api/smart/dropEvaluationResultById?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Map<String, String> params = new HashMap<>();
        params.put("id", evaluationId);
        return new Gson().toJson(params);
    }
}
