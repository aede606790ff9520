/*
 * Fetches a random image by GET, the only GET among these requests, with the caller-set token in
 * the query string and an empty body.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

/**
 * 获取随机图片
 */
public class RandomImageRequest extends BaseRequest {

    public String token;

    @Override
    protected String getPath() {
        return "/msconsumer/api/agent/getRandomImage?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.GET;
    }

    @Override
    public String getBody() {
        return "";
    }
}
