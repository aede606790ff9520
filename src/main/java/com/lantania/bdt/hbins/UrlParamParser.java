/*
 * Turns the query part of a URL into a key-value map. extractQuery cuts out the text after the
 * first '?', and parseQuery splits that text on '&' and each pair at its first '='. Values are
 * kept as written, without URL-decoding.
 */
package com.lantania.bdt.hbins;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * url 参数解析工具 仅支持 ? 后参数解析
 */

public class UrlParamParser {

    private static String extractQuery(String url) {
        String sQuery = null;
        try {
            if (TextUtils.isEmpty(url))
                return sQuery;
            url = url.trim();
            // Only the piece between the first and second '?' is kept, so 'a?x=1?y=2' yields
            // 'x=1'. A '#fragment' stays attached to the last value.
            String[] arrays = url.split("[?]");
            if (url.length() > 1 && arrays.length > 1 && null != arrays[1])
                sQuery = arrays[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sQuery;
    }

    public static Map<String, String> parseQuery(String url) {
        Map<String, String> mapOpt = new HashMap<>();
        try {
            // 取?后查询字符串
            String sQuery = extractQuery(url);
            if (null == sQuery)
                return mapOpt;

            String[] arrPair = sQuery.split("[&]");
            for (String sPair : arrPair) {
                int nIndex = sPair.indexOf("=");
                String[] arrOpt = new String[2];
                // 不含"="的参数忽略
                if (nIndex >= 0) {
                    // Splitting at the first '=' keeps any later '=' in the value. For example,
                    // 'k=a=b' maps k to 'a=b', and '=v' maps the empty key to 'v'.
                    arrOpt[0] = sPair.substring(0, nIndex);
                    arrOpt[1] = sPair.substring(nIndex + 1, sPair.length());
                    // A repeated key keeps the value of its last occurrence.
                    mapOpt.put(arrOpt[0], arrOpt[1]);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapOpt;

    }

}
