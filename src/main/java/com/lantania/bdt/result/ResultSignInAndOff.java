package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

/**
 * Sign in or sign off result whose data holds task, count, status and time values, all kept as
 * strings.
 */
public class ResultSignInAndOff extends BaseResult {

    public SignInAndOffData data;

    public static class SignInAndOffData {
        public String continuousTask;
        public String everyNum;
        public String continuousNum;
        public String everyTask;
        public String status;
        public String time;
    }
}
