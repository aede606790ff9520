/*
 * Fetches a holder's base info by POST, with the caller-set token in the query and a record id in
 * the JSON body.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 持有人基本信息请求
 */
public class HolderBaseInfoRequest extends BaseRequest {

    public String token;

    public int recordId;

    @Override
    protected String getPath() {
        return "/msconsumer/api/hx/salecustom/holderBaseInfo?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject json = new JSONObject();
        try {
            // Put as a JSON number, so an unset recordId sends 0, because int fields start at
            // zero.
            json.put("id", recordId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
