/*
 * Pays an order by posting the order number, pay type and card holder details as JSON to the
 * orderpay endpoint, with no token in the path.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付
 */
public class OrderPayRequest extends BaseRequest {

    public String orderNo;
    /**
     * Default pay type, sent as "pay_type" unless the caller assigns another value before the body
     * is built.
     */
    public String payType = "031";
    public String accountNo;
    public String userName;
    public String bankMobile;
    public String idNo;
    public String validDate;
    public String cvv;

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("order_no", orderNo);
            obj.put("pay_type", payType);
            obj.put("accountno", accountNo);
            obj.put("username", userName);
            obj.put("bankmobile", bankMobile);
            // The field idNo goes out as "useridno", and any null field is left out of the JSON.
            obj.put("useridno", idNo);
            obj.put("valid_date", validDate);
            obj.put("cvv", cvv);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/orderpay/pay";
    }
}
