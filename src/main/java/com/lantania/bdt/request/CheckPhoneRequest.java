/*
 * Verifies an agent's mobile number with a verification code. The token is supplied by the caller.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代理人验证手机号
 */
public class CheckPhoneRequest extends BaseRequest {
    public String mobile;
    public String verCode;
    public String token;

    @Override
    protected String getPath() {
        return "/msconsumer/api/agent/checkPhone?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        // The body holds only mobile and vercode; the token travels in the query string, not here.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            jsonObject.put("vercode", verCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

}
