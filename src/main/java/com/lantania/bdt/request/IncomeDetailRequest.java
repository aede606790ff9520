/*
 * Builds a POST for one page of income detail, with the stored token in the query string and
 * pageNo and pageSize in a JSON body.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class IncomeDetailRequest extends BaseRequest {

    public int pageNo;
    public int pageSize;

    @Override
    protected String getPath() {
        String token = UserPrefs.getUserToken();
        return "/msconsumer/api/myfinance/incomeDetail?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jo = new JSONObject();
        try {
            // Both are ints that default to 0, so unset fields send 0 for each; pageNo 2 and
            // pageSize 20 give {"pageNo":2,"pageSize":20}.
            jo.put("pageNo", pageNo);
            jo.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }
}
