/*
 * Fee calculation response holding a list of results, each with its own msg and state, a date
 * range, fee, amount, pay kind, product code, fyc and fycrate as strings, and DTOInsResponsibility
 * entries.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.dto.DTOInsResponsibility;
import com.lantania.bdt.http.BaseResult;

import java.util.List;

public class ResultCalTotalFee extends BaseResult {

    public List<CalTotalFee> data;

    public static class CalTotalFee {


        public String msg;
        public String state;
        public String startDate;
        public String endDate;
        public String fee;
        public String amount;
        public String paykind;
        public String feeCaption;
        public String productcode;
        public String fycrate;
        public String fyc;
        public List<DTOInsResponsibility> ability;
    }
}
