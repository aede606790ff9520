/*
 * Response describing a bank card: the bank name, the card name, and the card type as both a label
 * and a code.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultCardBin extends BaseResult{

    public BankCardInfo data;

    public static class BankCardInfo{
        public String bank_name;
        public String card_type;
        public String card_name;
        public String card_type_code;
    }

}
