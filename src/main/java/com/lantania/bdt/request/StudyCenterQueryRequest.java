/*
 * Posts a title to the study center query endpoint, taking the token from UserPrefs rather than
 * from a field as StudyCenterListRequest does.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyCenterQueryRequest extends BaseRequest {
    public String title;

    @Override
    protected String getPath() {
        return "/msconsumer/api/studycenter/query?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject request = new JSONObject();
        try {
            // With a null title the body is "{}", since org.json drops null values.
            request.put("title", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request.toString();
    }

}
