/*
 * Sends an empty-bodied POST to the mycard saveWxcode endpoint; the only input is the user token
 * appended to the path, read from UserPrefs each time getPath runs.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

public class SaveWxCodeRequest extends BaseRequest {

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/mycard/saveWxcode?token="+ UserPrefs.getUserToken();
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
