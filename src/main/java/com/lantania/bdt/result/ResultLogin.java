/*
 * Login response carrying one DTOLogin in its public data field.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.dto.DTOLogin;
import com.lantania.bdt.http.BaseResult;

public class ResultLogin extends BaseResult {
	public DTOLogin data;
}
