/*
 * Submits feedback text and a contact by POST, with the caller-supplied token in the query string.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackRequest extends BaseRequest {
    public String token;
    public String feedback;
    public String contact;

    @Override
    protected String getPath() {
        // Relies on the token field being set; this class does not read UserPrefs, and a null
        // token appears as "null".
        return "/msconsumer/api/v1/feedback/feedBack?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("feedback", feedback);
            // A null feedback or contact removes its key from the body.
            jo.put("contact", contact);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }
}
