/*
 * Posts a user code as JSON under "user_code" to the checkCvrCode endpoint; no token is added to
 * the path.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCvrCodeRequest extends BaseRequest {

    public String userCode;

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        // If userCode is null, the key is dropped and the server receives {}.
        JSONObject obj = new JSONObject();
        try {
            obj.put("user_code", userCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/crm/checkCvrCode";
    }
}
