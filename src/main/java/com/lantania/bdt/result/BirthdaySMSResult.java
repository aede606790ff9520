/*
 * Response whose data field is a single birthday greeting text string.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class BirthdaySMSResult extends BaseResult {
    public String data;     // 生日祝福内容

}
