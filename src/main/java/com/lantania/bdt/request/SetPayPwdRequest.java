/*
 * Builds a POST to the setPayPwdV2 endpoint, with the stored user token in the query string and
 * the pass field in a JSON body.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPayPwdRequest extends BaseRequest {

    public String pass;

    @Override
    protected String getPath() {
        String token = UserPrefs.getUserToken();
        return "/msconsumer/api/agent/alter/setPayPwdV2?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jo = new JSONObject();
        try {
            // pass goes into the body exactly as the caller set it, and a null value leaves the
            // body as {}.
            jo.put("pass", pass);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }
}
