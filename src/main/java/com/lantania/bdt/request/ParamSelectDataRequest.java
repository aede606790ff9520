/*
 * POSTs to the insure getParamSelectData endpoint with no token in the path. Callers set paramType
 * and productCode on a new instance and may replace paramCode, which starts with a default.
 * getBody then writes those three into a JSON object.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamSelectDataRequest extends BaseRequest {
    public String paramType;
    public String paramGroup = "hrhb_custom";
    public String paramCode = "idtype";
    public String productCode;


    /**
     * Leaves the field initialisers in place, so a fresh instance already has its default
     * paramCode.
     */
    public ParamSelectDataRequest() {
    }


    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    /**
     * The body sends paramCode from its field.
     * paramGroup is not sent. Null paramType or productCode removes its key.
     */
    @Override
    public String getBody() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("paramType", paramType);
            jo.put("paramCode", paramCode);
            jo.put("productCode", productCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/insure/getParamSelectData";
    }
}
