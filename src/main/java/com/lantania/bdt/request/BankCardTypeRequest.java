/*
 * Asks the card-type endpoint by POST about one bank card number, sent as JSON under the key
 * bankcard. Unlike most requests here, its path carries no token.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取银行卡类型的请求
 */
public class BankCardTypeRequest extends BaseRequest {

    public String bankCardNumber;

    /**
     * Sets nothing, so bankCardNumber has to be assigned before getBody is called.
     */
    public BankCardTypeRequest() {
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("bankcard", bankCardNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/insure/queryBankCardType";
    }
}
