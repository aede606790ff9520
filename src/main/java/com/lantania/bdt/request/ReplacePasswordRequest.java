/*
 * Changes the password. The caller's token authenticates the call, and the old and new passwords
 * travel in the JSON body as oldpassword and newpassword.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class ReplacePasswordRequest extends BaseRequest {
    public String oldPassword;// 原密码
    public String newPassword;// 新密码
    public String token;

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/replacepwd?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("oldpassword", oldPassword);
            // Both values are sent as given; nothing here checks that they differ or are
            // non-empty.
            jsonObject.put("newpassword", newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
