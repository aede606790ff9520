/*
 * Posts a title filter, a page number and a folder id to list study center entries; the token
 * comes from a field the caller sets and goes into the query string.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyCenterListRequest extends BaseRequest {
    public String title;
    public int page;
    public int folderId;
    public String token;

    @Override
    protected String getPath() {
        return "/msconsumer/api/studycenter/list?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject request = new JSONObject();
        try {
            request.put("title", title);
            // page and folderId are ints and always sent, as 0 when unset, while a null title is
            // omitted.
            request.put("page", page);
            request.put("folderId", folderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request.toString();
    }

}
