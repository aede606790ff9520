/*
 * POSTs to the agent address-list endpoint, reading the user token from UserPrefs when the path is
 * built.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

/**
 * 获取地址列表
 */
public class AddressListRequest extends BaseRequest {

    @Override
    protected String getPath() {
        return "/msconsumer/api/agent/address/list?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    /**
     * The body is empty, so the query token is the only input.
     */
    @Override
    public String getBody() {
        return "";
    }
}
