/*
 * Phone check result; data.exist tells whether the number exists and defaults to false.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultValidPhoneExists extends BaseResult {

    public DataValid data;

    public static class DataValid{
        public boolean exist;
    }
}
