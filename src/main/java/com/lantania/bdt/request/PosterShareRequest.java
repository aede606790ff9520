/*
 * Shares a poster by POST, sending its id as JSON under the key id and taking the token from
 * UserPrefs when the path is built.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class PosterShareRequest extends BaseRequest {

    /**
     * A string, so it is written into the JSON quoted.
     */
    public String postId;

    @Override
    protected String getPath() {
        return "/msconsumer/api/poster/share?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", postId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
