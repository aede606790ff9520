/*
 * Queries an agent's sign info for one month by POST, with the token from UserPrefs in the URL and
 * month as the only JSON key.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInfoByAgentRequest extends BaseRequest {
    public String month;

    @Override
    protected String getPath() {
        return "/msconsumer/api/v3to5/signmanger/querySignInfoByAgent?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jo = new JSONObject();
        try {
            // A null month removes the key, so the body becomes {}.
            jo.put("month", month);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }
}
