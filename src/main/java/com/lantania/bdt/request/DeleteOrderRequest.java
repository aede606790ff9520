/*
 * Deletes several orders in one POST, with the token from UserPrefs in the URL and the order
 * numbers as a JSON array.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeleteOrderRequest extends BaseRequest {

    public List<String> orderNoList;

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/order/deleteOrder?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Map<String, Object> map = new HashMap<>();
        // The list becomes an array under "ordernoList", e.g. ["A1","B2"]; an empty list sends [],
        // and Gson omits a null list.
        map.put("ordernoList", orderNoList);
        return new Gson().toJson(map);
    }
}
