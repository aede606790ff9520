/*
 * Adds to BaseResult only a single string payload, held in data.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultSubmitIdInfo extends BaseResult{

    public String data;
}
