/*
 * POSTs to a caller-supplied endpoint: the path is pathPrefix joined directly to orderNo, and the
 * body repeats orderNo under "orderNo".
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import java.util.HashMap;
import java.util.Map;

public class OrderPathRequest extends BaseRequest {
    public String pathPrefix;
    public String orderNo;
    @Override
    protected String getPath() {
        // No separator is added: "/pay/" and "123" give "/pay/123", and a null part appears as
        // "null".
        return pathPrefix + orderNo;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        return new Gson().toJson(map);
    }
}
