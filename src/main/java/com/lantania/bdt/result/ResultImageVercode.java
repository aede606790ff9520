/*
 * Holds one non-static DTOImageVercode with three strings: sessionId, alteonP and data64.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

/**图形验证码
 */

public class ResultImageVercode extends BaseResult {
	

public DTOImageVercode data;
	
	public class DTOImageVercode{
		public String sessionId;
		public String alteonP;
		public String data64;
		
	}

}
