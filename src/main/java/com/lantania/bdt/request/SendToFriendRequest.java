/*
 * Posts an order number under "order_no" to the sendtofriend endpoint, with a token the caller
 * sets rather than one read from UserPrefs.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送给朋友
 */
public class SendToFriendRequest extends BaseRequest {

    public String orderNo;
    /**
     * Must be set before the path is built; if left null, the query reads "token=null".
     */
    public String token;

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/orderpay/sendtofriend?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("order_no", orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
