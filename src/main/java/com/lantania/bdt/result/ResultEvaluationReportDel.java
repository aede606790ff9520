/*
 * Report deletion response whose list element type declares no fields, so entries carry no
 * readable values.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**
* 删除需求分析报告
*/

public class ResultEvaluationReportDel extends BaseResult {

	public List<EvaluationReportDel> data;
	
	public class EvaluationReportDel{

		
		
	}

}
