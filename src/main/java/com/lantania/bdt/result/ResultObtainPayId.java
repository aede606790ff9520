/*
 * Result holder whose data is a UserInfo of two public string fields.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultObtainPayId extends BaseResult {
    public UserInfo data;

    public static class UserInfo {
        public String IDNo;
        public String id;
    }
}
