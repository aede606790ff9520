/*
 * Fetches one holder's policy list by POST. The caller sets both the token, placed in the query,
 * and the holder id, placed in the JSON body.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取持有人的保单列表请求
 */
public class HolderPolicyListRequest extends BaseRequest {

    public String token;

    /**
     * An int, so it is written as a JSON number, for example 15 rather than "15".
     */
    public int holderId;

    @Override
    protected String getPath() {
        return "/msconsumer/api/hx/salecustom/holderPolicyList?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("holderId", holderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
