/*
 * Posts the fields of an SMS verification code request as JSON, including an image verification
 * code, without any user token.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class VerCodeRequest extends BaseRequest {
    public String code;
    public String mobile;
    public String type;
    public String imgVerCode;

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject request = new JSONObject();
        try {
            // All four values are Strings, so any left null is absent from the body rather than
            // sent as a JSON null.
            request.put("code", code);
            request.put("mobile", mobile);
            request.put("type", type);
            request.put("imgVerCode", imgVerCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request.toString();
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/sms/getVercode";
    }
}
