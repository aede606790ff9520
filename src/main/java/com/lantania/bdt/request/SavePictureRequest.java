/*
 * Targets the endpoint that saves the e-card avatar. The UserPrefs token goes in the query string
 * and the body is an empty string.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

/**
 * 保存电子名片头像
 */
public class SavePictureRequest extends BaseRequest {


    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/mycard/savePicture?token=" + UserPrefs.getUserToken();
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
