/*
 * Sends an empty-bodied POST to the myfinance entire endpoint; the only input is the user token
 * that getPath reads from UserPrefs each time it runs.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

public class MyFinanceEntireRequest extends BaseRequest {
    @Override
    protected String getPath() {
        return "/msconsumer/api/myfinance/entire?token=" + UserPrefs.getUserToken();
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
