/*
 * Pages through feedback replies by POST, reading the token from UserPrefs and sending the page
 * number and size as JSON.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class FeedbackReplyRequest extends BaseRequest {

    public String pageSize;

    public String pageNumber;

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/feedback/myReply?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Map<String, String> params = new HashMap<>();
        // pageNumber goes out under the key page. Both values stay strings, for example "1" and
        // "20".
        params.put("page", pageNumber);
        params.put("pageSize", pageSize);
        return new Gson().toJson(params);
    }
}
