/*
 * Holds name, mobile, card number and ID number as Strings in a static nested type.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

/**
 * 查询我的银行卡信息
 */

public class ResultMyBankCard extends BaseResult {

    public MyBankCard data;

    public static class MyBankCard {

        public String name;
        public String mobile;
        public String bankcard;
        public String idNo;
    }
}
