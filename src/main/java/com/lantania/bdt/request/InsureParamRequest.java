/*
 * Posts a product code as {"productCode": ...} to the insure insureParam endpoint; the path
 * carries no token.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品投保要素
 */
public class InsureParamRequest extends BaseRequest {

    public String productCode;

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        // The key here is camel case ("productCode"). A null code drops the key, and the body
        // becomes {}.
        JSONObject obj = new JSONObject();
        try {
            obj.put("productCode", productCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/insure/insureParam";
    }
}
