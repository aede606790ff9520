/*
 * Sends a password login by POST. name and pass go into a JSON body, and the path carries no
 * token.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends BaseRequest {
    public String name;
    public String pass;

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("name", name);
            // Either value left null is removed, so an empty form sends {}, and a half-filled one
            // sends a single key.
            jo.put("pass", pass);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/agent/login";
    }

}
