/*
 * Posts a product code as JSON to the insure checkProductIsShopping endpoint, with no token in the
 * path.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证商品是否可以购买
 */
public class CheckProductShoppingRequest extends BaseRequest {

    public String productCode;

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        // The key here is all lower case ("productcode"). A null code drops the key, and the body
        // sent is {}.
        JSONObject obj = new JSONObject();
        try {
            obj.put("productcode", productCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/insure/checkProductIsShopping";
    }
}
