/*
 * Posts a product code, article id and type to the storeProduct endpoint, with a caller-set token
 * in the query.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreProductRequest extends BaseRequest {

    public String token;
    public String prdCode;
    public String type;
    public int articleId;

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/mine/storeProduct?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("prdcode", prdCode);
            // articleId is an int, so it is always sent, as 0 when unset. prdCode and type are
            // dropped when null.
            obj.put("articleid", articleId);
            obj.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
