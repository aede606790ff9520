/*
 * Response to checking a code, returning its numeric id, the code itself, a card id and the real
 * name.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultCheckWelCode extends BaseResult {

    public DTOCheckWelCode data;

    public static class DTOCheckWelCode {
        public int id;
        public String code;
        public String card_id;
        public String user_name;         //	string	真实姓名
    }
}
