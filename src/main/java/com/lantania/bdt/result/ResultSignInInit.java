/*
 * Sign-in setup result: data holds the agent name, the current time as a long, the in and out
 * bounds as ints, and the current task.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultSignInInit extends BaseResult {

    public SignInInitData data;

    public static class SignInInitData {
        public String agentname;
        public long now;
        public int outStart;
        public int inEnd;
        public String nowTask;
        public int inStart;
        public SignInTime signOut;
        public int outEnd;
        public SignInTime signIn;
    }

    /**
     * Used for both signIn and signOut; time, status and place are strings.
     */
    public static class SignInTime {
        public String signTime;
        public String status;
        public String place;
    }
}
