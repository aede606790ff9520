/*
 * Holds bank name, bank code, card type and card number, all Strings, in a static nested type.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultMyBankInfo extends BaseResult{


    public DataBankInfo data;

    public static class DataBankInfo {

        public String bankName;
        public String bankCode;
        public String cardType;
        public String cardNo;

    }
}
