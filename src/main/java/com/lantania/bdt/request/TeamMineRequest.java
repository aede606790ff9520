/*
 * Loads the current user's team by bodiless POST, with the token read from UserPrefs whenever
 * getPath is called, so no fields need setting.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

/**
 * 我的团队
 */
public class TeamMineRequest extends BaseRequest {

    @Override
    protected String getPath() {
        return "/msconsumer/api/team/mine?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        return "";
    }
}
