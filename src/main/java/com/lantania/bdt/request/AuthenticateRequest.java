/*
 * Submits identity details by POST for authentication. The caller-set token goes in the query
 * string, and the remaining fields go into a map that Gson turns into JSON.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import java.util.HashMap;
import java.util.Map;

public class AuthenticateRequest extends BaseRequest {
    public String token;
    public String name;
    public String idNo;
    public String certNo;
    public String verifyCode;
    public String sessionId;
    public String alteonToken;

    @Override
    protected String getPath() {
        // Uses the token field, not UserPrefs; if the field is unset, string concatenation makes
        // the URL end in "token=null".
        return "/msconsumer/api/agent/authenticate?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("idNo", idNo);
        map.put("certNo", certNo);
        map.put("verifyCode", verifyCode);
        map.put("sessionId", sessionId);
        // alteonToken is sent under the key "alteonP".
        map.put("alteonP", alteonToken);
        // With default settings Gson omits map entries whose value is null, and HashMap gives no
        // fixed key order.
        return new Gson().toJson(map);
    }
}
