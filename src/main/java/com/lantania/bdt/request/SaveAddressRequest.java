/*
 * Saves an agent address by posting its fields as JSON, with the user token read from UserPrefs in
 * the query string.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveAddressRequest extends BaseRequest {

    /**
     * A primitive id is always sent, as 0 if never assigned.
     */
    public int id;
    public String name;
    public String mobile;
    public String address;
    public String provinceCode;
    public String cityCode;
    public String countyCode;
    public String tag;
    
    @Override
    protected String getPath() {
        return "/msconsumer/api/agent/address/save?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject request = new JSONObject();
        try {
            request.put("id", id);
            request.put("name", name);
            request.put("mobile", mobile);
            request.put("address", address);
            // The region codes use snake_case keys (province_code, city_code, county_code), while
            // the other keys match their field names. The keys are literal strings, so renaming a
            // field leaves the body unchanged.
            request.put("province_code", provinceCode);
            request.put("city_code", cityCode);
            request.put("county_code", countyCode);
            request.put("tag", tag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request.toString();
    }

}
