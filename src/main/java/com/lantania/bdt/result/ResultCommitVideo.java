/*
 * Video submission response whose status arrives as a String, so compare with "1".equals(data),
 * not ==.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultCommitVideo extends BaseResult {

	/**
	 * 0:提交 失败 1:提交成功;
	 */

	public String data;

}
