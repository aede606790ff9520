/*
 * Sends the new email in a JSON POST body, with the stored user token appended to the path.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class AlterEmailRequest extends BaseRequest {

    /**
     * Set this before the body is built; if it is left null, org.json drops the key and the body
     * is {}.
     */
    public String email;

    @Override
    protected String getPath() {
        return "/msconsumer/api/agent/alter/alterEmail?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
