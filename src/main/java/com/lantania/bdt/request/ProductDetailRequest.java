/*
 * Fetches one product's details by POST, with the caller-set token in the query and the product
 * code in the JSON body.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailRequest extends BaseRequest {

    public String productCode;

    public String token;

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/insure/appPrdDetails?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject json = new JSONObject();
        try {
            // The key is lowercase productcode here, whereas ProductConfirmRequest sends
            // productCode.
            json.put("productcode", productCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
