/*
 * Requests one page of a team's orders by POST. The token from UserPrefs goes in the URL, and
 * teamCode, time, prem and paging values go into a Gson-built body as strings.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class TeamOrdersRequest extends BaseRequest {
    public String teamCode;
    public String time;
    public String prem;
    public int page;
    public int maxSize;

    @Override
    protected String getPath() {
        return "/msconsumer/api/team/teamOrders?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("teamCode", teamCode);
        paramsMap.put("time", time);
        paramsMap.put("prem", prem);
        paramsMap.put("page", String.valueOf(page));
        // page and maxSize are turned into strings, e.g. 2 and 20 give "2" and "20", and unset
        // values send "0". Null teamCode, time or prem are omitted.
        paramsMap.put("maxSize", String.valueOf(maxSize));
        return new Gson().toJson(paramsMap);
    }
}
