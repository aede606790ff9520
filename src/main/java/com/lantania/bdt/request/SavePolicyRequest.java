/*
 * Saves a policy through a JSP endpoint. The user token and agent code go in the query, and the
 * pre-policy number, applicant name, id and applicant ID card go in an unencrypted JSON body.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class SavePolicyRequest extends BaseRequest {

    public SavePolicyRequest() {
        // Clears the inherited useConfigHost flag when the request is created.
        useConfigHost = false;
    }

    public String preptPolicyNo;
    public String applicantName;
    public String id;
    public String applicantIdCard;

    @Override
    protected String getPath() {
        return "/soap-policy/save-policy.jsp?token=" + UserPrefs.getUserToken()
                + "&agentcode=" + UserPrefs.getAgentCode();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject obj = new JSONObject();
        try {
            // preptPolicyNo is sent as "pre_policy_no", and null fields are left out.
            obj.put("pre_policy_no", preptPolicyNo);
            obj.put("applicant_name", applicantName);
            obj.put("id", id);
            obj.put("applicant_idcard", applicantIdCard);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    @Override
    public boolean isEncrypted() {
        return false;
    }
}
