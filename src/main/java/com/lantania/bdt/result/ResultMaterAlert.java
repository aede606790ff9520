/*
 * Response whose payload is a single String in data.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

/**
 * 查询不完整的校验及问题件
 */

public class ResultMaterAlert extends BaseResult {
    public String data;
}
