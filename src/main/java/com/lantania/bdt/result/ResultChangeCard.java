/*
 * Response to a card change request whose data is a single string.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultChangeCard extends BaseResult {

    public String data;
}
