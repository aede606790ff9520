/*
 * Carries one customer record under data, described by the nested CustomerInfo type.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.io.Serializable;

/**创建客户基本信息
 */

public class ResultCustomerInfoBase extends BaseResult {
	

public CustomerInfo data;
	
	/**
	 * Non-static inner class, so each CustomerInfo keeps a reference to an enclosing
	 * ResultCustomerInfoBase and cannot be created without one.
	 */
	public class CustomerInfo implements Serializable{
		public String id;
		public String saleName;
		public String cardType;
		public String cardTypeName;
		public String cardId;
		public String phone;
		public String birthday;
		public int days;
		public int currentAge;
		public String sex;
		public String age;
		
	}

}
