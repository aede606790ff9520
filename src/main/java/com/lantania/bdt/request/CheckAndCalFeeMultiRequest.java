/*
 * Combines one main product check and any number of add-on product checks into a single fee
 * calculation call. Each part is a CheckAndCalFeeRequest whose own getBody output is parsed back
 * into a JSONObject and nested here. This class adds only the optional key and the main/extralist
 * wrapping.
 */
package com.lantania.bdt.request;

import android.text.TextUtils;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校验产品并且计算保费（主产品及附加产品）
 */
public class CheckAndCalFeeMultiRequest extends BaseRequest {
    public String key;
    public CheckAndCalFeeRequest mainProduct;
    public List<CheckAndCalFeeRequest> extraProducts;

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jsonObject = new JSONObject();

        // mainProduct must be set before this runs. A null one throws NullPointerException, which
        // the JSONException catch does not handle.
        try {
            // Sent only when non-empty; a null or empty key leaves the field out.
            if (!TextUtils.isEmpty(key)) {
                jsonObject.put("key", key);
            }

            // 主产品
            jsonObject.put("main", new JSONObject(mainProduct.getBody()));

            // 附加产品
            JSONArray extraArray = new JSONArray();

            // A null list still yields an empty extralist array, so the array is always present.
            // List order is kept, so two extras become a two-element array in the same order.
            if (extraProducts != null) {
                for (int i = 0; i < extraProducts.size(); i++) {
                    extraArray.put(new JSONObject(extraProducts.get(i).getBody()));
                }
            }

            jsonObject.put("extralist", extraArray);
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
