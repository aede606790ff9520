/*
 * Carries a list of DTOCustomerOrder records in its public data field.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.dto.DTOCustomerOrder;
import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**查询客户 最后一位保单信息
 */

public class ResultCustomerInfoOrderInfo extends BaseResult {
	

public List<DTOCustomerOrder> data;
		
}
