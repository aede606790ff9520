/*
 * Targets the endpoint that updates the team picture. The UserPrefs token goes in the query
 * string, and the body is an empty string.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

/**
 * 更新团队图片
 */
public class UpdatePictureRequest extends BaseRequest {

    @Override
    protected String getPath() {
        return "/msconsumer/api/team/updatePicture?token=" + UserPrefs.getUserToken();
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
