/*
 * Starts online payment for an order. The caller's token goes in the query string; the order
 * number and payment type go in the JSON body as order_no and pay_type.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线支付
 */
public class PayOrderRequest extends BaseRequest {
    public String token;
    public String orderNo;
    public String payType;// 支付类型

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/orderpay/pay?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_no", orderNo);
            // A null orderNo or payType drops that key from the body.
            jsonObject.put("pay_type", payType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
