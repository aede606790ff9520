/*
 * Sends a place to the sign endpoint as a JSON POST body, with the caller-set token in the query
 * string.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到请求
 */
public class AttendanceSignRequest extends BaseRequest {

    public String token;

    public String place;

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/kq/sign?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject json = new JSONObject();
        try {
            // The body carries only this one key, because the token travels in the URL instead.
            json.put("place", place);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
