/*
 * List of sign-in records, each with a time, an attendance date and a place, all strings.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

public class ResultSignInRecordList extends BaseResult {

    public List<SignInRecordData> data;

    public static class SignInRecordData {
        public String time;
        public String attendDate;
        public String place;
    }
}
