/*
 * Builds a POST to the verifySmsCode endpoint with no token in the path, sending mobile, the code
 * and a fixed type in a JSON body.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifySmsCodeRequest extends BaseRequest {

    public String mobile;
    public String smsCode;

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("mobile", mobile);
            // The field smsCode goes out under the lowercase key smscode, and type is always the
            // string "2", not a number.
            jo.put("smscode", smsCode);
            jo.put("type", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/sms/verifySmsCode";
    }
}
