/*
 * Holds one DTOFastMsg in data; the nested type is static, so it can be built without an outer
 * instance.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

/**
 * 获取快速支付短信验证码
 *
 */

public class ResultFastPayMsgCode extends BaseResult {
	

public DTOFastMsg data;
	
	public static class DTOFastMsg {
		public String business_no;//业务流水号
		public String smscode;//短信验证码(仅测试使用)
		
	}

}
