/*
 * Each DTOExam in data gives topic code and name, total score, detail URL and exam time, all as
 * Strings.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**
* 查询我的考试记录
*/

public class ResultMyExam extends BaseResult {

	public List<DTOExam> data;
	
	public static class DTOExam{
		
		public String topic_code;
		public String total_score;
		public String detail_url;
		public String topic_name;
		public String exam_time;
		
	}

}
