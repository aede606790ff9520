/*
 * Requests one article by POST, with the caller-set token in the query and a JSON body built from
 * the article id and an app flag.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章详情请求
 */
public class ArticleDetailRequest extends BaseRequest {

    public String articleId;

    public String token;

    /**
     * Sent under the key isApp and stays true unless the caller changes it.
     */
    public boolean fromApp = true;

    @Override
    protected String getPath() {
        return "/msconsumer/api/news/getArticleDetail?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", articleId);
            json.put("isApp", fromApp);
        } catch (JSONException e) {
            // If a put fails, the error is only printed and the object built so far is still
            // returned.
            e.printStackTrace();
        }
        return json.toString();
    }
}
