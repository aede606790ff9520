/*
 * Fetches one product's confirmation items by POST, taking the token from UserPrefs and sending
 * productCode in a Gson-built JSON body.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取产品确认项
 */
public class ProductConfirmRequest extends BaseRequest {

    public String productCode;

    /**
     * Sets nothing, so assign productCode before getBody runs, as it is the body's only value.
     */
    public ProductConfirmRequest() {
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/insure/getPrdconfirm?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Map<String, String> params = new HashMap<>();
        params.put("productCode", productCode);
        return new Gson().toJson(params);
    }
}
