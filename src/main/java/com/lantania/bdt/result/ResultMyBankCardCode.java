/*
 * Response whose non-static nested type holds one uniqueCode string.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultMyBankCardCode extends BaseResult {
    public MyBankCardCode data;

    public class MyBankCardCode {
        public String uniqueCode;
    }
}
