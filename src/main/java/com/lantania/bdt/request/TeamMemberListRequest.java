/*
 * Lists a team's members for its leader by POST, with the UserPrefs token in the query and the
 * team code, time and policy number as JSON.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 团队成员列表
 */
public class TeamMemberListRequest extends BaseRequest {

    public String teamCode;

    public String time;

    public String policyNumber;

    @Override
    protected String getPath() {
        return "/msconsumer/api/team/queryTeamMemberForLeaderList?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        // Each field is passed through under its own name, so a field left unset reaches Gson as
        // null.
        Map<String, String> params = new HashMap<>();
        params.put("teamCode", teamCode);
        params.put("time", time);
        params.put("policyNumber", policyNumber);
        return new Gson().toJson(params);
    }
}
