/*
 * POSTs a phone number to check whether an account exists. Unlike most requests here, the path
 * carries no token.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查账户是否已存在
 */
public class AccountExistRequest extends BaseRequest {
    public String phone;

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jsonObject = new JSONObject();

        try {
            // JSONObject drops the key when the value is null, so an unset phone sends an empty
            // object.
            jsonObject.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();

    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/agent/accountExist";
    }
}
