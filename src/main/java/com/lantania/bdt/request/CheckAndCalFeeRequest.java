/*
 * Describes one product for fee checking. It carries fixed fields for order type, calculation
 * type, product, plan, source, and holder birthday and sex, plus any extra key/value pairs. It is
 * sent on its own, or nested by CheckAndCalFeeMultiRequest through its getBody output.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校验产品并且计算保费
 */
public class CheckAndCalFeeRequest extends BaseRequest {
    public String orderType;
    public String calType;
    public String productCode;
    /**
     * Defaults to an empty string, so planscode is still sent when no plan is chosen. Other unset
     * string fields drop out of the JSON.
     */
    public String planCode = "";
    public String source;
    public String holderBirthday;
    public String holderSex;
    public Map<String, String> extraParams;

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("ordertype", orderType);
            jsonObject.put("caltype", calType);
            jsonObject.put("productcode", productCode);
            jsonObject.put("planscode", planCode);
            jsonObject.put("source", source);
            jsonObject.put("holderbirthday", holderBirthday);
            jsonObject.put("holdersex", holderSex);

            // Extra entries are written after the fixed ones, so an entry named, for example,
            // caltype replaces the calType value.
            if (extraParams != null) {
                for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/insure/checkAndCalFee";
    }
}
