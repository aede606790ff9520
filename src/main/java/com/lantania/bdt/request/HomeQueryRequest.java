/*
 * Queries the home page data with an empty POST body. The UserPrefs token is read when the path is
 * built.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

/**
 * 首页查询
 */
public class HomeQueryRequest extends BaseRequest {

    @Override
    protected String getPath() {
        return "/msconsumer/api/home/query?token=" + UserPrefs.getUserToken();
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
