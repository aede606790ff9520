/*
 * Sends an SMS to a holder's mobile number. The token comes from UserPrefs, and the mobile number,
 * holder name and type are posted as a flat JSON object of strings.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 短信发送
 */
public class SendSmsRequest extends BaseRequest {
    public String mobile;
    public String holderName;
    public String type;

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/sms/hrhbMsg?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("mobile", mobile);
        // Sent as holder_name, while the other two keys match their field names.
        param.put("holder_name", holderName);
        param.put("type", type);

        Gson gson = new Gson();
        return gson.toJson(param);
    }
}
