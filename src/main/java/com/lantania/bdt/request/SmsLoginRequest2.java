/*
 * Builds a POST to the smsLogin endpoint with mobile and vercode in a JSON body. Unlike the
 * token-bearing requests, its path carries no query string.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsLoginRequest2 extends BaseRequest {


    public String mobile;
    public String vercode;

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jo = new JSONObject();
        try {
            // A null mobile or vercode is removed from the JSON object by put, so the body then
            // lacks that key.
            jo.put("mobile", mobile);
            jo.put("vercode", vercode);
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
