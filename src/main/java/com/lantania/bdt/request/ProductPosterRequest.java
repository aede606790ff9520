/*
 * Builds a POST for product posters, taking the token from its public field for the query string
 * and sending gpcode and page as JSON.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductPosterRequest extends BaseRequest {

    public String token;
    public String gpcode;
    public int page;

    @Override
    protected String getPath() {
        return "/msconsumer/api/poster/product?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("gpcode", gpcode);
            // page is an int, so an unset value is sent as 0, while a null gpcode is dropped from
            // the body.
            jo.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }
}
