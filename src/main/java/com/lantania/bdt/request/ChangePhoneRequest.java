/*
 * Builds a POST to the changePhone endpoint, taking the token from its own public field rather
 * than from UserPrefs, and sends mobile and vercode as JSON.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneRequest extends BaseRequest {

    public String mobile;
    public String vercode;
    public String token;

    @Override
    protected String getPath() {
        // An unset token is concatenated as the text null, giving a path ending in ?token=null.
        return "/msconsumer/api/agent/changePhone?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("mobile", mobile);
            jo.put("vercode", vercode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }
}
