/*
 * Result holder whose data is a single boolean, false when never set.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultNewsSignin extends BaseResult {
    public boolean data; /*true:可以签到 false:不可以签到*/
}
