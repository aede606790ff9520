/*
 * Sends a pay-password change by POST. The token from UserPrefs goes in the URL, and pass, mobile
 * and SMS code go in a JSON body.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class AlterPayPasswordRequest extends BaseRequest {
    public String pass;
    public String verCode;
    public String mobile;

    @Override
    protected String getPath() {
        return "/msconsumer/api/agent/alter/alterPayPwdV2?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("pass", pass);
            jo.put("mobile", mobile);
            // The field verCode is written under the lowercase key "vercode", and any of the three
            // left null is dropped from the object.
            jo.put("vercode", verCode);
        } catch (JSONException e) {
            // If a put throws, the trace is only printed, and the body keeps the keys added before
            // it.
            e.printStackTrace();
        }
        return jo.toString();
    }
}
