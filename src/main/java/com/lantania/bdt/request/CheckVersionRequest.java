/*
 * Posts the app's inner version with a fixed system_type of "android" as a JSON body; the path
 * carries no user token.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import java.util.HashMap;
import java.util.Map;

public class CheckVersionRequest extends BaseRequest {

    public String innerVersion;

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Map<String, String> map = new HashMap<>();
        map.put("system_type", "android");
        // With Gson defaults, a null innerVersion is omitted and only system_type is sent.
        map.put("inner_version", innerVersion);
        return new Gson().toJson(map);
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/app/checkVersion";
    }
}
