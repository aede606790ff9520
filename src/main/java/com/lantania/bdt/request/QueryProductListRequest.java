/*
 * Queries the insurance product list with a page, a search name, list and product types, and
 * optional filter conditions. Each QueryCondition holds one key and several values. getBody turns
 * the conditions into a nested array sent as querycondition. Null lists are left out rather than
 * sent as empty arrays.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询产品列表
 */
public class QueryProductListRequest extends BaseRequest {
    public String page;
    public List<QueryCondition> conditions;
    public String listType;
    public String productType;
    public String searchName;

    /**
     * One filter: a key plus a list of codes, each wrapped in its own object under value.
     */
    public static class QueryCondition {
        public String key;
        public List<String> values;
    }


    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/insure/queryProductlist?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("producttype", productType);
            // The body key is spelled listype, with one t, unlike the field name.
            jsonObject.put("listype", listType);
            jsonObject.put("searchname", searchName);
            // page is a String, so it goes out as a JSON string, not a number.
            jsonObject.put("page", page);

            if (conditions != null) {
                JSONArray jsonArray = new JSONArray();

                // Example: key "age" with values ["1","2"] becomes
                // {"key":"age","value":[{"code":"1"},{"code":"2"}]}. A condition with null values
                // sends only its key.
                for (int i = 0; i < conditions.size(); i++) {
                    JSONObject temp = new JSONObject();

                    QueryCondition condition = conditions.get(i);
                    temp.put("key", condition.key);

                    if (condition.values != null) {
                        JSONArray valuArray = new JSONArray();
                        for (int j = 0; j < condition.values.size(); j++) {
                            JSONObject vt = new JSONObject();
                            vt.put("code", condition.values.get(j));
                            valuArray.put(vt);
                        }
                        temp.put("value", valuArray);
                    }

                    jsonArray.put(temp);

                }

                jsonObject.put("querycondition", jsonArray);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();

    }
}
