/*
 * Builds a POST to the card checkPass endpoint, with the stored user token in the query string and
 * tradeCode in a JSON body.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPassRequest extends BaseRequest {

    public String tradeCode;

    @Override
    protected String getPath() {
        // The token is read from UserPrefs each time the path is built, so it reflects whatever
        // value is stored at that moment.
        String token = UserPrefs.getUserToken();
        return "/msconsumer/api/card/checkPass?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("tradeCode", tradeCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }
}
