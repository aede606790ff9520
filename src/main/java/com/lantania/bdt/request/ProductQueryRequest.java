/*
 * Loads the product list by bodiless POST, with the token read from UserPrefs each time getPath
 * runs.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

/**
 * 获取产品列表
 */
public class ProductQueryRequest extends BaseRequest {

    /**
     * Takes no arguments and sets no state.
     */
    public ProductQueryRequest() {
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/insure/prdQuery?token=" + UserPrefs.getUserToken();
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
