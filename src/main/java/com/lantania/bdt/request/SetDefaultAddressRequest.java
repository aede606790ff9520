/*
 * Posts an address id to the setDefault endpoint, with the user token in the query string and the
 * id as the only JSON key.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class SetDefaultAddressRequest extends BaseRequest {

    /**
     * A primitive int, so it is always sent, and is 0 if never assigned.
     */
    public int id;

    @Override
    protected String getPath() {
        return "/msconsumer/api/agent/address/setDefault?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject request = new JSONObject();
        try {
            request.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request.toString();
    }

}
