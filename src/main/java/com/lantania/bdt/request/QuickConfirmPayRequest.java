/*
 * Confirms a quick payment by POST, sending the business number and SMS code as JSON. No token is
 * added to the path.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickConfirmPayRequest extends BaseRequest {
    public String businessNo;
    public String smsCode;

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jo = new JSONObject();
        try {
            // Keys differ from the field names: businessNo becomes "business_no" and smsCode
            // becomes "smscode". Null values drop their keys.
            jo.put("business_no", businessNo);
            jo.put("smscode", smsCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/orderpay/quickConfirmPay";
    }
}
