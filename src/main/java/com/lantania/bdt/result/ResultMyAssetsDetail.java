/*
 * Each MyAssetsDetail entry records a business type, summary, state, amount, order number and
 * creation time, all as Strings.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

public class ResultMyAssetsDetail extends BaseResult {
	public List<MyAssetsDetail> data;

	public static class MyAssetsDetail {
		public String bizType;
		public String summary;
		public String state;
		public String amount;
		public String orderNo;
		public String createTime;
	}
}
