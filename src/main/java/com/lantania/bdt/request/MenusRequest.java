/*
 * Loads the home menus by bodiless POST, reading the token from UserPrefs each time getPath is
 * called, so no fields are needed.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

/**
 * 获取菜单请求
 */
public class MenusRequest extends BaseRequest {

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/myhome/menus?token=" + UserPrefs.getUserToken();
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
