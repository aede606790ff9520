/*
 * POSTs an empty body to query renewal-policy companies. The only input is the token from
 * UserPrefs, appended to the path when getPath runs.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

public class RenewalPolicyCompanyRequest extends BaseRequest {
    @Override
    protected String getPath() {
        return "/msconsumer/api/renewalpolicy/queryRenewalPolicyCompany?token=" + UserPrefs.getUserToken();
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
