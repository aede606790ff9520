/*
 * Response to a binding request, returning a DTOLogin object as data.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.dto.DTOLogin;
import com.lantania.bdt.http.BaseResult;

public class ResultBindWx extends BaseResult {

    public DTOLogin data;
}
