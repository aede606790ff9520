package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultValidPayPass extends BaseResult {

    /**
     * Response whose payload is a single string in "data".
     */
    public String data;
}
