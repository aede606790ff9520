/*
 * Fetches one member's details within a team by POST, with the token from UserPrefs in the URL and
 * teamCode plus memberCode in a JSON body.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamMemberInfoRequest extends BaseRequest {
    public String teamCode;
    public String memberCode;

    @Override
    protected String getPath() {
        return "/msconsumer/api/team/queryTeamMemberInfo?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jo = new JSONObject();
        try{
            jo.put("teamCode", teamCode);
            // A null code removes its key. If a put throws, the trace is printed and the partial
            // object is still returned.
            jo.put("memberCode", memberCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }
}
