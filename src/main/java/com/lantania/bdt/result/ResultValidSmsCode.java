/*
 * Adds nothing to BaseResult, so all its content comes from the base class.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultValidSmsCode extends BaseResult {
}
