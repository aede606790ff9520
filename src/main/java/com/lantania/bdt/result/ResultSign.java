/*
 * Sign-in result holding a date, a total score and an isSign flag, which is a boxed Boolean and so
 * can be null.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

/**
 * 签到结果
 */
public class ResultSign extends BaseResult {

    public DTOSignRusult data;

    public class DTOSignRusult {
        public String sysdate;
        public int total_score;
        public Boolean isSign;
    }
}
