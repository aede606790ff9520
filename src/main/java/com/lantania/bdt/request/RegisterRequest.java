/*
 * Sends a registration by POST, carrying mobile, password and SMS code as JSON. The path has no
 * token.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterRequest extends BaseRequest {
    public String mobile;
    public String password;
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
            jo.put("password", password);
            // verCode travels as "vercode", and null fields are dropped. A put that throws only
            // prints its trace and leaves the keys already added.
            jo.put("vercode", verCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/agent/register";
    }

}
