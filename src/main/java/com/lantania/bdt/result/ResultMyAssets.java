/*
 * Serializable assets response; unlike FinanceBean in ResultMine, every MyAssets value, freeTimes
 * and minWithdrawAmount included, is a String.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.io.Serializable;

public class ResultMyAssets extends BaseResult implements Serializable {
	public MyAssets data;

	public static class MyAssets implements Serializable {
		public String totalIncome;
		public String balance;
		public String amount;
		public String withdrawCost;
		public String freeTimes;
		public String minWithdrawAmount;
		public String ruleUrl;
	}
}
