/*
 * Pages through the sales customer list by POST, with the UserPrefs token in the query and only
 * the page number in the JSON body.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 销售客户列表
 */
public class SaleCustomListRequest extends BaseRequest {

    public int pageNumber;

    @Override
    protected String getPath() {
        return "/msconsumer/api/hx/salecustom/list?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Map<String, String> params = new HashMap<>();
        // The int is sent as text, so 1 becomes "1", and an unset value sends "0".
        params.put("page", String.valueOf(pageNumber));
        return new Gson().toJson(params);
    }
}
