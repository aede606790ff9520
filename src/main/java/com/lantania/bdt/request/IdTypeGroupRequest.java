/*
 * Asks the shared getGroup endpoint by POST for the idtype column's values. It needs no fields and
 * no token.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import java.util.HashMap;
import java.util.Map;

/**
 * 证件类型请求
 */
public class IdTypeGroupRequest extends BaseRequest {

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Map<String, String> params = new HashMap<>();
        // The fixed table and column names pick which group comes back. SexGroupRequest uses the
        // same table with colname sex.
        params.put("tablename", "hrhb_custom");
        params.put("colname", "idtype");
        return new Gson().toJson(params);
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/insure/getGroup";
    }
}
