/*
 * Posts a product code, user code and product type to the product third endpoint, with a token the
 * caller sets on the request.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdProductRequest extends BaseRequest {

    public String token;
    public String userCode;
    public String productCode;
    public String productType;

    @Override
    protected String getPath() {
        return "/msconsumer/api/product/third?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject obj = new JSONObject();
        try {
            // The keys mix cases: "productCode" and "userCode" are camel case, but productType
            // goes out as "producttype". Null fields are dropped.
            obj.put("productCode", productCode);
            obj.put("userCode", userCode);
            obj.put("producttype", productType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
