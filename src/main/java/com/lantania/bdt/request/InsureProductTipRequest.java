/*
 * Fetches insurance product tip information. The body is an empty string, and the UserPrefs token
 * goes in the query string.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

/**
 * 投保产品提示信息
 */
public class InsureProductTipRequest extends BaseRequest {

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/insure/productTip?token=" + UserPrefs.getUserToken();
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
