/*
 * POSTs an empty body to the levelrights getUnclaimedRightsNum endpoint, with the stored user
 * token in the query.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

/**
 * 未领取权益数量
 */
public class UnclaimedRightsNumRequest extends BaseRequest {

    @Override
    protected String getPath() {
        return "/msconsumer/api/levelrights/getUnclaimedRightsNum?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    /**
     * The token is the only input.
     */
    @Override
    public String getBody() {
        return "";
    }
}
