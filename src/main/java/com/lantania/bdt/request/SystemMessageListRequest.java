/*
 * Requests one page of system messages by POST. It takes the token from its field and sends the
 * paging values as Gson-built JSON strings.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import java.util.HashMap;
import java.util.Map;

public class SystemMessageListRequest extends BaseRequest {
    /**
     * Unchanged defaults send pageNo "0", pageSize "10" and maxId "0".
     */
    public int pageNo = 0;
    public int pageSize = 10;
    public int maxId = 0;
    public String token;

    @Override
    protected String getPath() {
        return "/msconsumer/api/mymessage/sysList?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Map<String, String> map = new HashMap<>();
        // String.valueOf never yields null here, so all three keys always appear.
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("maxId", String.valueOf(maxId));
        return new Gson().toJson(map);
    }
}
