/*
 * Builds a POST to the activity record addMsg endpoint, with the stored user token in the query
 * string and recordType in a JSON body.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class AddActivityMsgRequest extends BaseRequest {

    public String recordType;

    @Override
    protected String getPath() {
        String token = UserPrefs.getUserToken();
        return "/msconsumer/api/activityrecord/addMsg?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jo = new JSONObject();
        try {
            // The field recordType is sent under the key record_type. If it is null, org.json's
            // put drops the key and the body becomes {}.
            jo.put("record_type", recordType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }
}
