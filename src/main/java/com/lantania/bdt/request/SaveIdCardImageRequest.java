/*
 * Posts an order number and a list of image ids as JSON to the saveIDCardImage endpoint; the path
 * carries no token.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveIdCardImageRequest extends BaseRequest {

    public String orderNo;
    public List<Integer> ids;

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("orderno", orderNo);
            // The list is wrapped in a JSONArray, so ids [3, 7] give "ids":[3,7] next to
            // "orderno".
            obj.put("ids", new JSONArray(ids));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/order/saveIDCardImage";
    }
}
