/*
 * Requests one page of an honor list by POST. It takes the token from its own field and sends rank
 * type, query type, page number and law code as JSON.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class HonorListRequest extends BaseRequest {
    public String token;
    public String queryType;
    public String basicLawCode;
    public int pageNo;
    public String rankType;

    @Override
    protected String getPath() {
        return "/msconsumer/api/honorlist/list?token="+ token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("rankType", rankType);
            jo.put("queryType", queryType);
            // pageNo is put as a JSON number, not a string, so the default sends "pageNo":0. Null
            // string fields drop their keys.
            jo.put("pageNo", pageNo);
            jo.put("basicLawCode", basicLawCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }
}
