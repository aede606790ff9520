/*
 * Each data entry pairs a key with a list of ResultCalTotalFee.CalTotalFee values.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

public
class ResultMutiCalFee extends BaseResult {


    public List<ResultInsCalFee> data;

    public static class ResultInsCalFee {
        public String key;
        /**
         * A list field of the static nested class, separate from the msg string the outer result
         * inherits.
         */
        public List<ResultCalTotalFee.CalTotalFee> msg;
    }

}
