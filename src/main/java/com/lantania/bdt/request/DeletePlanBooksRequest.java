/*
 * Deletes several plan books in one POST, with the token from UserPrefs in the URL and the plan
 * codes as a JSON array.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeletePlanBooksRequest extends BaseRequest {

    public List<String> planCodes;

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/planbook/deletePlanBooks?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Map<String, Object> map = new HashMap<>();
        // Sent under "plancodes": an empty list gives [] and a null list is left out by Gson.
        map.put("plancodes", planCodes);
        return new Gson().toJson(map);
    }
}
