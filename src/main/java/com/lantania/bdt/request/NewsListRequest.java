/*
 * Posts a classification code and a page number as JSON to fetch one page of a news list; no token
 * is attached to path or body.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsListRequest extends BaseRequest {

    public String clfcode;
    /**
     * The page number is held as a String and sent as a JSON string, not a number; a null value
     * drops the key.
     */
    public String pageNo;

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject request = new JSONObject();
        try {
            request.put("clfcode", clfcode);
            request.put("pageNo", pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request.toString();
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/news/getNewsList";
    }

}
