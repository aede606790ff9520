/*
 * POSTs the name, ID number, mobile number, card number and password used to bind a bank card. The
 * UserPrefs token in the query string authenticates the call.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定银行卡
 */
public class BindBankCardRequest extends BaseRequest {
    public String name;// 姓名
    public String idNo;// 身份证
    public String mobile;// 手机号
    public String bankCard;// 银行卡号码
    public String pass; // 密码

    @Override
    protected String getPath() {
        return "/msconsumer/api/card/bindBankCard?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("name", name);
            jsonObject.put("idNo", idNo);
            jsonObject.put("mobile", mobile);
            jsonObject.put("pass", pass);
            // Key styles differ: idNo stays camelCase, while bankCard is sent in lowercase as
            // bankcard.
            jsonObject.put("bankcard", bankCard);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
