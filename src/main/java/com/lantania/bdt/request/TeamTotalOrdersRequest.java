/*
 * Fetches team order totals filtered by team code, time and premium, sending them as a Gson string
 * map with the stored user token in the query.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class TeamTotalOrdersRequest extends BaseRequest {

    public String teamCode;
    public String time;
    public String premium;

    @Override
    protected String getPath() {
        return "/msconsumer/api/team/teamTotalOrders?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Map<String, String> maps = new HashMap<>();
        maps.put("teamCode", teamCode);
        maps.put("time", time);
        // premium is sent under the short key "prem". Null values are omitted, and a HashMap fixes
        // no key order.
        maps.put("prem", premium);
        Gson gson = new Gson();
        return gson.toJson(maps);
    }
}
