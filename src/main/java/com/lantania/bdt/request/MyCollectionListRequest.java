/*
 * Fetches a page of collection entries of one type, sending page, a fixed page size and type as
 * string values through Gson, with the stored user token in the query.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的收藏列表
 */
public class MyCollectionListRequest extends BaseRequest {

    public int page;
    public int type;

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/mine/myCollectionList?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // Page size is fixed at ten. Page 2 with type 1 sends
        // {"page":"2","pagesize":"10","type":"1"}, with keys in HashMap order.
        params.put("pagesize", "10");
        params.put("type", String.valueOf(type));
        Gson gson = new Gson();
        return gson.toJson(params);
    }
}
