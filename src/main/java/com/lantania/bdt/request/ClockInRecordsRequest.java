/*
 * Pages through clock-in records between two dates by POST. The caller-set token goes in the URL,
 * and dates plus paging go in a JSON body.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class ClockInRecordsRequest extends BaseRequest {

    public String token;
    public String beginDate;
    public String endDate;
    public String page;
    public String pageSize;


    @Override
    protected String getPath() {
        // The token comes from the field, so the caller must set it; null becomes the text "null"
        // in the URL.
        return "/msconsumer/api/v1/kq/clockInRecords?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("beginDate", beginDate);
            jo.put("endDate", endDate);
            jo.put("page", page);
            // page and pageSize are Strings, so they go out as JSON strings; any null field is
            // dropped.
            jo.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }
}
