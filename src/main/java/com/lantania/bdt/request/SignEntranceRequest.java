/*
 * POSTs an empty body to the kq signEntrance endpoint, taking its token from the public field
 * rather than UserPrefs.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

public class SignEntranceRequest extends BaseRequest {

    public String token;

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/kq/signEntrance?token=" + token;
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
