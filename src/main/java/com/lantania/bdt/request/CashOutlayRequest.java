/*
 * Posts an amount and a pay password as JSON to the cash outlay endpoint. The token is read from
 * UserPrefs each time getPath runs, so the token saved at send time is the one used.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class CashOutlayRequest extends BaseRequest {

    public String amount;

    public String payPassword;

    @Override
    protected String getPath() {
        return "/msconsumer/api/myfinance/cashOutlay?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject json = new JSONObject();
        try {
            // Amount is a string, so it goes into the JSON quoted, for example "100".
            json.put("amount", amount);
            json.put("payPassword", payPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
