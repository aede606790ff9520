/*
 * Posts a mobile number, new password and verification code as JSON to the change-password
 * endpoint; the path carries no token query parameter.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordRequest extends BaseRequest {

    public String mobile;
    public String password;
    public String verificationCode;

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("mobile", mobile);
            obj.put("password", password);
            // The field verificationCode is sent under the shorter key "vercode", and a null value
            // drops the key.
            obj.put("vercode", verificationCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/changepwd";
    }
}
