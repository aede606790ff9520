/*
 * Response returning a user's id, name and IDNo for bank details.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultBankInfo extends BaseResult {


    public BankUserInfo data;

    public static class BankUserInfo {

        public String id;
        public String IDNo;
        public String name;
    }
}
