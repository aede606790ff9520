/*
 * Response listing JobCompany entries, each with a code, a name and an isChecked flag that
 * defaults to false.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

public class ResultJobCompany extends BaseResult {
	public JobCompanyData data;

	public static class JobCompanyData {
		public List<JobCompany> companyList;
	}

	public static class JobCompany {
		public String comcode;
		public String comname;
		public boolean isChecked;
	}
}
