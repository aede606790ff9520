/*
 * POSTs a mobile number and SMS code as JSON to the changeCard check_sms endpoint. No token is
 * added to the path.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeCardRequest extends BaseRequest {
    public String mobile;
    public String verCode;

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("mobile", mobile);
            // verCode goes out as "vercode"; null values remove their keys, so an unfilled request
            // sends {}.
            jo.put("vercode", verCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/check_sms/changeCard";
    }

}
