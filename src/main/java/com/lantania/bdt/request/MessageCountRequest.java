/*
 * Asks how many messages are unread. The caller's token goes in the query string and two message
 * ids go in the body.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息未读取数量
 */
public class MessageCountRequest extends BaseRequest {
    public String token;
    /**
     * Both ids default to "0" and are sent as strings, so an unchanged request posts msgId and
     * sysMsgId both as "0".
     */
    public String msgId = "0";// 消息ID
    public String sysMsgId = "0";// 系统消息ID

    @Override
    protected String getPath() {
        return "/msconsumer/api/mymessage/count?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msgId", msgId);
            jsonObject.put("sysMsgId", sysMsgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
