/*
 * Response holding one non-static DataBean with id, title, content and createTime, all Strings.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultMsgDetail extends BaseResult {

	public DataBean data;

	public class DataBean {

		public String createTime;
		public String id;
		public String content;
		public String title;
	}
}
