/*
 * Lists renewal policies page by page via POST, with the token from UserPrefs in the URL. An
 * optional search text, company codes and a type go into a Gson-built body.
 */
package com.lantania.bdt.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RenewalPolicyListRequest extends BaseRequest {

    public String queryCondition;
    public List<String> comcode;
    public String type;
    public int page;

    @Override
    protected String getPath() {
        return "/msconsumer/api/renewalpolicy/queryRenewalPolicyList?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        Map<String, Object> map = new HashMap<>();
        // TextUtils.isEmpty is true for null and "", so the key "queryCondtion" is sent only when
        // there is text.
        if (!TextUtils.isEmpty(queryCondition)) {
            map.put("queryCondtion", queryCondition);
        }
        // comcode is always present: a list becomes a JSON array, and null becomes the string ""
        // instead of being omitted.
        map.put("comcode", comcode == null ? "" : comcode);
        map.put("type", type);
        // page goes out as a string, e.g. 3 gives "3"; a null type is left out by Gson.
        map.put("page", String.valueOf(page));
        return new Gson().toJson(map);
    }
}
