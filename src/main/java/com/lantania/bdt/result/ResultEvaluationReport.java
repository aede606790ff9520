/*
 * Report list response: data holds EvaluationReport entries whose four values, the date included,
 * are all Strings.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**
 * 分析报告列表
 */
public class ResultEvaluationReport extends BaseResult {
	
//	[{"createDate": "创建日期","id": "报告id唯一标识","evaluationPerson": "评估人","resultURL":"报告URL"}...]
	public List<EvaluationReport> data;
	
	/**
	 * Non-static inner class, so each element holds a reference to its enclosing
	 * ResultEvaluationReport.
	 */
	public class EvaluationReport{

		public String createDate;
		public String id;
		public String evaluationPerson;
		public String resultURL;
		
		
	}

}
