/*
 * Carries a list of DTOJob entries in its public data field.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.dto.DTOJob;
import com.lantania.bdt.http.BaseResult;

import java.util.List;

public class ResultGetJob extends BaseResult {
	public List<DTOJob> data;
}
