/*
 * Builds a POST to the poster recommend endpoint, using the caller-set token field in the query
 * string and an empty body.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

public class PosterRecommendRequest extends BaseRequest {

    public String token;

    @Override
    protected String getPath() {
        return "/msconsumer/api/poster/recommend?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        return "";
    }
}
