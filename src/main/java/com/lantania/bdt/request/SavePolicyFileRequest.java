/*
 * Posts a fixed JSON pair, unencrypted, to a soap-policy JSP page, with the user token and agent
 * code from UserPrefs in the query string.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class SavePolicyFileRequest extends BaseRequest {

    public SavePolicyFileRequest() {
        // Cleared in the constructor, so the flag is already false before getPath or any base URL
        // lookup runs for this instance.
        useConfigHost = false;
    }

    @Override
    protected String getPath() {
        return "/soap-policy/save-file.jsp"
                + "?token=" + UserPrefs.getUserToken()
                + "&agentcode=" + UserPrefs.getAgentCode();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject request = new JSONObject();
        try {
            // The body does not depend on any field; it is always {"test1":"test1value"}.
            request.put("test1", "test1value");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request.toString();
    }

    @Override
    public boolean isEncrypted() {
        return false;
    }

}
