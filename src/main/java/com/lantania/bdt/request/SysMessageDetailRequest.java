/*
 * Requests one system message's detail by GET, with the caller-set token on the path and the id in
 * a Gson-built JSON body.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import java.util.HashMap;
import java.util.Map;

public class SysMessageDetailRequest extends BaseRequest {
    public String token;
    public String id;
    @Override
    protected String getPath() {
        return "/msconsumer/api/mymessage/sysDetail?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.GET;
    }

    @Override
    public String getBody() {
        Map<String, String> map = new HashMap<>();
        // Gson omits a null id, giving "{}".
        map.put("id", id);
        return new Gson().toJson(map);
    }
}
