/*
 * Logs an agent in through WeChat. The caller-supplied token goes in the query string; the code
 * and action go in the JSON body.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录
 */
public class WeChatLoginRequest extends BaseRequest {
    public String token;
    public String code;
    public String action;

    @Override
    protected String getPath() {
        return "/msconsumer/api/agent/login/wx?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null code or action removes that key rather than sending JSON null.
            jsonObject.put("code", code);
            jsonObject.put("action", action);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
