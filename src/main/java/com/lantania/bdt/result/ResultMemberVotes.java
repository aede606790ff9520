/*
 * Response giving a team name, votes, picture, position and a list of member items; votes and each
 * item's score are Strings, so parse before comparing.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

public class ResultMemberVotes extends BaseResult {
	public MemberVotesInfo data;

	public static class MemberVotesInfo {
		/**
		 * name : 团队名称
		 */

		public String name;
		public String votes;
		public String picture;
		public String position;
		public List<Items> items;

		public static class Items {

			public String name;
			public String sn;
			public String picture;
			public String score;
			public String code;

		}


	}
}
