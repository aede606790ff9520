/*
 * Looks up insurance regions under a parent code by posting {"parentcode": ...} to the insure
 * getRegion endpoint, with no token.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保险省份、城市、地区
 */
public class GetRegionRequest extends BaseRequest {

    public String parentCode;

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        // A null parentCode drops the key, so the body is {}.
        JSONObject obj = new JSONObject();
        try {
            obj.put("parentcode", parentCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj.toString();
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/insure/getRegion";
    }
}
