/*
 * Removes a file by vid through a POST to a soap-policy JSP. It overrides two BaseRequest
 * settings: useConfigHost is cleared in the constructor, and isEncrypted returns false.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class RemoveFileRequest extends BaseRequest {
    public String vid;

    public RemoveFileRequest() {
        // Set in the constructor, so the flag is already false before any other method of the
        // instance runs.
        useConfigHost = false;
    }

    @Override
    protected String getPath() {
        // Both the user token and the agent code are read from UserPrefs each time getPath runs.
        return  "/soap-policy/remove-file.jsp?token=" + UserPrefs.getUserToken() +
                "&agentcode=" + UserPrefs.getAgentCode();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Map<String, String> map = new HashMap<>();
        map.put("vid", vid);
        return new Gson().toJson(map);
    }

    @Override
    public boolean isEncrypted() {
        return false;
    }
}
