/*
 * Logs in with a mobile number and SMS code, sent as JSON by POST to a path without a token.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsLoginRequest extends BaseRequest {
    public String mobile;
    public String verCode;

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("mobile", mobile);
            // verCode goes out as "vercode", and a null mobile or code drops that key.
            jo.put("vercode", verCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/agent/login/smsLogin";
    }

}
