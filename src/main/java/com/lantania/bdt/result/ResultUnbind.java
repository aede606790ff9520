/*
 * Its string data field is package-private and has no getter.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultUnbind extends BaseResult {

    String data;
}
