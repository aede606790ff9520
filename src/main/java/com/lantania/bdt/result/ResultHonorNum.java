/*
 * Response whose payload is a single int in data.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultHonorNum extends BaseResult {
    public int data;
}
