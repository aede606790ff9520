/*
 * Posts a month to the salary info endpoint; here the token comes from a field the caller sets,
 * not from UserPrefs.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class SalaryInfoRequest extends BaseRequest {
    public String month;
    /**
     * Appended to the path as is, so a null token yields the literal text "token=null".
     */
    public String token;

    @Override
    protected String getPath() {
        return "/msconsumer/api/hx/salary/getSalaryInfoByMonth?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject request = new JSONObject();
        try {
            request.put("month", month);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request.toString();
    }

}
