/*
 * Deletes an address by posting its numeric id as JSON, with the stored user token in the query.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除地址
 */
public class DeleteAddressRequest extends BaseRequest {

    /**
     * Primitive, so an unset id is still sent, as 0. For example, id 42 gives {"id":42}, a number
     * rather than a string.
     */
    public int id;

    @Override
    protected String getPath() {
        return "/msconsumer/api/agent/address/delete?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
