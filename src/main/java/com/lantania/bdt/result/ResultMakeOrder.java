/*
 * Holds a single DTOMakeOrder in its public data field.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.dto.DTOMakeOrder;
import com.lantania.bdt.http.BaseResult;

/** 生成订单result
 */

public class ResultMakeOrder extends BaseResult {
	
	public DTOMakeOrder data;
}
