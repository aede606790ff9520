/*
 * Real-name verification status response returning the ID card number, the real name and a
 * realstate string.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultCheckRealnameState extends BaseResult {

    public RealnameData data;

    public static class RealnameData {

        public String idCardNo;
        public String realName;
        public String realstate;
    }
}
