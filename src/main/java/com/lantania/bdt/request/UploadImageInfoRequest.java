/*
 * Posts an order number under the JSON key "orderno" to fetch the upload image info for that
 * order; no token is sent.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadImageInfoRequest extends BaseRequest {

    public String orderNo;

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject request = new JSONObject();
        try {
            // A null orderNo is dropped by org.json, which leaves "{}".
            request.put("orderno", orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request.toString();
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/order/getUploadImageInfo";
    }

}
