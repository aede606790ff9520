/*
 * Lists the members of one team by POST, with the token from UserPrefs in the URL and teamCode as
 * the only JSON key.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamMemberListRequest2 extends BaseRequest {

    public String teamCode;

    @Override
    protected String getPath() {
        return "/msconsumer/api/team/queryTeamMemberList?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jo = new JSONObject();
        try {
            // A null teamCode removes the key, so the body becomes {}.
            jo.put("teamCode", teamCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }
}
