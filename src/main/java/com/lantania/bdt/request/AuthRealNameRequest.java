/*
 * Submits a real name and ID number as JSON, using a token the caller sets on the request rather
 * than one read from UserPrefs.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthRealNameRequest extends BaseRequest {

    public String realName;
    public String idNo;
    /**
     * Appended as-is to the query, so if it is never set the path ends with "token=null".
     */
    public String token;

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/realname/authRealName?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("realname", realName);
            obj.put("idno", idNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
