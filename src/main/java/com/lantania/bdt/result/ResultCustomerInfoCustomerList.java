/*
 * Customer list response: each entry in data is one DTOCustomerInsureds record.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**客户列表查询
 */

public class ResultCustomerInfoCustomerList extends BaseResult {
	

public List<DTOCustomerInsureds> data;
	
	/**
	 * Non-static inner class, so every instance is tied to an enclosing
	 * ResultCustomerInfoCustomerList.
	 */
	public class DTOCustomerInsureds {
		public String id;
		public String saleName;
		public String sex;
		public String cardType;
		public String cardTypeName;
		public String cardId;
		public String birthday;
		public String age;
		public int currentAge;
		
	}

}
