/*
 * Adds no fields; callers read only the inherited BaseResult state.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultDeletePlan extends BaseResult {
	
}
