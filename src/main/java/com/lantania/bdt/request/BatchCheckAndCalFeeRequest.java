/*
 * Combines several CheckAndCalFeeMultiRequest items into one POST whose body is a JSON array of
 * each item's own JSON body, in list order.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatchCheckAndCalFeeRequest extends BaseRequest {

    public List<CheckAndCalFeeMultiRequest> items;

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONArray request = new JSONArray();
        // A null list gives "[]". An item whose body fails to parse is logged and skipped, so the
        // array can be shorter than the list: three items with one bad body send two objects.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                try {
                    request.put(new JSONObject(items.get(i).getBody()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return request.toString();
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/insure/batchcheckAndCalFee";
    }

}
