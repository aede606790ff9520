/*
 * Posts an apply-group request whose JSON body holds applyType under the key "atype", with the
 * user token from UserPrefs in the query.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyGroupRequest extends BaseRequest {

    public String applyType;

    @Override
    protected String getPath() {
        return "/msconsumer/api/applygroup/applyGroup?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        // A null applyType leaves the key out, giving {}. A JSONException is only printed, and the
        // object built so far is still returned.
        JSONObject obj = new JSONObject();
        try {
            obj.put("atype", applyType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
