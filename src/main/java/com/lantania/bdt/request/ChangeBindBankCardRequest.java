/*
 * Sends edited bank-card binding details as a JSON body to the change-bind endpoint, with the
 * stored user token in the query.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑银行卡
 */
public class ChangeBindBankCardRequest extends BaseRequest {

    public String id;
    public String name;
    public String idNo;
    public String mobile;
    public String bankCard;
    /**
     * Posted under "bindKey". The other fields map to keys of the same name, except bankCard,
     * which goes out as "bankcard".
     */
    public String bindKey;

    @Override
    protected String getPath() {
        return "/msconsumer/api/card/changeBindBankCard?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        // Null fields are left out of the JSON rather than sent as null.
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
            obj.put("name", name);
            obj.put("idNo", idNo);
            obj.put("mobile", mobile);
            obj.put("bankcard", bankCard);
            obj.put("bindKey", bindKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
