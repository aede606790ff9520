/*
 * Fetches the policy list from a JSP endpoint, passing the user token and agent code from
 * UserPrefs as query parameters, with an empty, unencrypted body.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

public class GetPolicyListRequest extends BaseRequest {

    public GetPolicyListRequest() {
        // Clears the inherited useConfigHost flag at construction, before any path is built.
        useConfigHost = false;
    }

    @Override
    protected String getPath() {
        return "/soap-policy/get-policy-list.jsp?token=" + UserPrefs.getUserToken()
                + "&agentcode=" + UserPrefs.getAgentCode();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public boolean isEncrypted() {
        return false;
    }

    @Override
    public String getBody() {
        return "";
    }
}
