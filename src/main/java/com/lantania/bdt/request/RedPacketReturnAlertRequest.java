/*
 * Posts a red packet return-alert action chosen by the caller. The token comes from UserPrefs, and
 * the body holds only the action.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包 返回提醒
 */
public class RedPacketReturnAlertRequest extends BaseRequest {
    public String action;

    @Override
    protected String getPath() {
        return "/msconsumer/api/redpacket/returnAlert?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null action removes the key, so the body becomes {}.
            jsonObject.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
