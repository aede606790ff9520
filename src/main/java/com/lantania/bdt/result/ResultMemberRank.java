/*
 * Ranking response with a title, position and current picture plus a list of entries; every value,
 * including sort, totalPrem and policyNum, is a String.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

public class ResultMemberRank extends BaseResult {
	public MemberRank data;

	public static class MemberRank{
		public String title;
		public String position;
		public String currentPicture;
		public List<ResultList> resultList;
		public static class ResultList{
			public String picture;
			public String sort;
			public String agentName;
			public String agentCode;
			public String totalPrem;
			public String policyNum;
		}
	}
}
