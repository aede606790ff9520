/*
 * Posts a folder code under the lower-case JSON key "foldercode" to the news getFolders endpoint;
 * no token is attached to path or body.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class FoldersRequest extends BaseRequest {

    /**
     * Starts at a fixed default code that a caller may overwrite before the body is built; setting
     * it to null sends an empty object.
     */
    public String folderCode = "a10000001";

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject request = new JSONObject();
        try {
            request.put("foldercode", folderCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request.toString();
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/news/getFolders";
    }
}
