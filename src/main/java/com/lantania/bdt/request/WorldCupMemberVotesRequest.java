/*
 * POSTs an empty body to the activity memberVotes endpoint, with the stored user token in the
 * query.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

/**
 * 成员投票数
 */
public class WorldCupMemberVotesRequest extends BaseRequest {

    @Override
    protected String getPath() {
        return "/msconsumer/api/activity/wordldcup/memberVotes?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    /**
     * Nothing is sent beyond the query token.
     */
    @Override
    public String getBody() {
        return "";
    }
}
