/*
 * Pages through the message list. The token goes in the query string; the page number and page
 * size go in the JSON body.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息列表
 */
public class MessageListRequest extends BaseRequest {
    public String token;
    public int pageNo = 0;
    public int pageSize = 10;

    @Override
    protected String getPath() {
        return "/msconsumer/api/mymessage/list?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<String, String>();
        // Page values are turned into strings, so the defaults are sent as "0" and "10" rather
        // than as JSON numbers.
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));

        return gson.toJson(params);
    }
}
