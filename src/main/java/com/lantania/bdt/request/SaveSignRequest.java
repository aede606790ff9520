/*
 * Saves the e-signature text. The token is supplied by the caller, and the text goes in the body
 * under textcontent.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存电子签名
 */
public class SaveSignRequest extends BaseRequest {
    public String textContent;
    public String token;

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/mycard/saveSign?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null textContent leaves the key out and sends {}.
            jsonObject.put("textcontent", textContent);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
