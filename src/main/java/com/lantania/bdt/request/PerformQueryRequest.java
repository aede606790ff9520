/*
 * POSTs to the team performQueryConddition endpoint with an empty body and the stored user token
 * in the query.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

/**
 * 业绩查询条件
 */
public class PerformQueryRequest extends BaseRequest {

    @Override
    protected String getPath() {
        return "/msconsumer/api/team/performQueryConddition?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    /**
     * The query token is the only input.
     */
    @Override
    public String getBody() {
        return "";
    }
}
