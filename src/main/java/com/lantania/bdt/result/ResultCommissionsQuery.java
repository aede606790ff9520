/*
 * Carries the commission item names as a plain list of strings in data.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

public class ResultCommissionsQuery extends BaseResult{
	
	/**
	  * 提成项
	   如['职务提成','团推提成']
	  */

	 public List<String> data;
	 
}
