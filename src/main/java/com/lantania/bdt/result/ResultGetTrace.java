/*
 * Response wrapping a single traceId string inside a static nested holder.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultGetTrace extends BaseResult {
	public TracdData data;

	public static class TracdData {
		public String traceId;
	}
}
