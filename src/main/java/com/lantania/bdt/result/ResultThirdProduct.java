/*
 * Third-party product result giving a url, a view type, a message and an allow-insure value, all
 * strings.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultThirdProduct extends BaseResult {

    public DTOThirdPrd data;

    public static class DTOThirdPrd {
        public String url;
        public String viewType;
        public String msg;
        public String allowInsure;
    }
}
