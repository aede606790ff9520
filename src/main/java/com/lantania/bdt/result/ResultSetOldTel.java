package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

/**
 * Extends BaseResult with a single string payload, held in data.
 */
public class ResultSetOldTel extends BaseResult{

    public String data;
}
