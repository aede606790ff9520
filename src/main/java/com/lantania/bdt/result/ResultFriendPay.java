package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

/**代付生成短链
 */

public class ResultFriendPay extends BaseResult {
	
	/**
	 * 0.返回消息:失败:参数异常，成功：code_url URL地址
	 */
	public String data;

}
