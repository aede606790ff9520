/*
 * Pages through the user's plan books by POST, taking the token from UserPrefs and filtering by
 * company and group codes.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class PlanBookListRequest extends BaseRequest {

    public String groupCode;

    public String companyCode;

    public int pageNumber;

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/planbook/queryMyPlanBooksList?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Map<String, String> params = new HashMap<>();
        // The page is sent as text, so 3 becomes "3", while the page size is fixed at "10" and
        // cannot be set by callers.
        params.put("page", String.valueOf(pageNumber));
        params.put("pageSize", "10");
        params.put("comcode", companyCode);
        params.put("gpcode", groupCode);
        return new Gson().toJson(params);
    }
}
