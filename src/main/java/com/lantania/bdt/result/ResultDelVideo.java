/*
 * Video deletion response; data is an int code, and its default 0 matches none of the listed
 * codes.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultDelVideo extends BaseResult {
	
	/**
	 * 1 :删除失败
	 * 2 :删除成功
	 * 3:视频已经上架不能删除
	 */
	public int data;
}
