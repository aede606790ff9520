/*
 * Queries the agent's orders by status, paging, customer name and date range, serialising a string
 * map with Gson and taking the token from UserPrefs.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class QueryMyOrderRequest extends BaseRequest {

    public String status;
    public int pageNo;
    public int pageSize;
    public String customName;
    public String startDate;
    public String endDate;

    @Override
    protected String getPath() {
        return "/msconsumer/api/agent/queryMyOrder?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        // Ints become strings, so page 1 of size 20 sends "pageNo":"1","pageSize":"20", and unset
        // ints send "0".
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        // Gson's default settings leave out any of these strings that is null.
        params.put("customName", customName);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        Gson gson = new Gson();
        return gson.toJson(params);
    }
}
