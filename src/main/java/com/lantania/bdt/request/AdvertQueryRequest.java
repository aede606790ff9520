/*
 * Queries adverts of one type by POST. UserPrefs.getUserToken() goes in the query string and
 * advertType goes in a JSON body.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertQueryRequest extends BaseRequest {
    public String advertType;

    @Override
    protected String getPath() {
        // The token is read each time getPath runs, so it is whatever UserPrefs holds at that
        // moment, not when the object was created.
        return "/msconsumer/api/advertmanager/queryAdvert?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jo = new JSONObject();
        try {
            // A null advertType removes the key, leaving {}.
            jo.put("advertType", advertType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }
}
