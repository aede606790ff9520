/*
 * POSTs an empty body for team information. The token from UserPrefs is appended to the path each
 * time getPath runs.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

public class TeamInfoRequest extends BaseRequest {
    @Override
    protected String getPath() {
        return "/msconsumer/api/team/infomation?token=" + UserPrefs.getUserToken();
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
