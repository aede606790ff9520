/*
 * Builds a POST to the activity list endpoint whose JSON body holds only the page value. The path
 * carries no token.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityListRequest extends BaseRequest {
    public String page;

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jo = new JSONObject();
        try {
            // org.json drops the key when page is null, so an unset page yields the body {}.
            jo.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/activity/activityList";
    }
}
