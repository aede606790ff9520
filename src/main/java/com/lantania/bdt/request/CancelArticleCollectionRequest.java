/*
 * Removes an article from the user's collection. The caller's token goes in the query string; the
 * product code, type and article id go in the JSON body.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消文章收藏
 */
public class CancelArticleCollectionRequest extends BaseRequest {
    public String token;
    public String productCode;
    public String type;
    public int articleId;

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/mine/cancelArtCollection?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("prdcode", productCode);
            jsonObject.put("type", type);
            // articleId is an int, so it is written as a JSON number and is 0 when never set.
            jsonObject.put("articleid", articleId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
