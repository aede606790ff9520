/*
 * Single fee calculation response: fee and amount are strings while fyc and fycrate are doubles,
 * alongside a message and a DTOInsResponsibility list.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.dto.DTOInsResponsibility;
import com.lantania.bdt.http.BaseResult;

import java.util.List;

public class ResultCalculateFee extends BaseResult {

    public DTOFee data;

    public static class DTOFee {

        public String msg;
        public String fee;
        public String amount;
        public double fyc;
        public double fycrate;
        public List<DTOInsResponsibility> ability;
    }
}
