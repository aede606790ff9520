/*
 * Builds a POST that lists agent policies by a state and a name, with the user token in the query
 * string and both filters in a JSON body.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentPolicyListRequest extends BaseRequest {

    public int state;
    public String name;

    @Override
    protected String getPath() {
        return "/msconsumer/api/hx/agentPolicy/list?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject request = new JSONObject();
        try {
            // state is a primitive, so it is always sent, as 0 when unset; a null name is left out
            // because org.json's put removes a key whose value is null.
            request.put("state", state);
            request.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request.toString();
    }

}
