/*
 * Check result whose boolean data defaults to false when unset.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

/**
 * 查询视频是否存在
 */
public class ResultVideoExist extends BaseResult {

    public boolean data;


}
