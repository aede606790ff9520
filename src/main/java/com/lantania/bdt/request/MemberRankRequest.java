/*
 * POSTs to the team member-rank endpoint, sending only the stored user token, in the query.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

/**
 * 成员排行
 */
public class MemberRankRequest extends BaseRequest {

    @Override
    protected String getPath() {
        return "/msconsumer/api/team/memberRank?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    /**
     * The body is empty; nothing besides the token is sent.
     */
    @Override
    public String getBody() {
        return "";
    }
}
