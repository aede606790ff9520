/*
 * Requests the list of customer birthdays. The token comes from UserPrefs, and the body is an
 * empty JSON object.
 */
package com.lantania.bdt.request;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.HashMap;

/**
 * 获取生日列表
 */
public class HolderBirthDayListRequest extends BaseRequest {

    @Override
    protected String getPath() {
        return "/msconsumer/api/hx/salecustom/holderBirthDayList?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Gson gson = new Gson();
        // Gson serializes an empty map as {}, so the body is a JSON object rather than the empty
        // string that other parameterless requests here send.
        HashMap<String, String> params = new HashMap<String, String>();

        return gson.toJson(params);
    }
}
