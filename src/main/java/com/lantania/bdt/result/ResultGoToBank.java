/*
 * Response giving a holder's name and ID number, a readOnly flag and a list of banks.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

public class ResultGoToBank extends BaseResult {
    public GoToBank data;

    public static class GoToBank {
        /**
         * name:姓名,idno:证件号码,
         *  bankCode:银行小程,bankName:银行名称,
         */
        public String name;
        /**
         * The Java field is named idNo.
         */
        public String idNo;
        public boolean readOnly;
        public List<Bank> bankList;

        /**
         * Non-static inner class of GoToBank, so each Bank is tied to an enclosing GoToBank
         * instance.
         */
        public class Bank {
            public String bankCode;
            public String bankName;

        }
    }
}
