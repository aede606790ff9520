/*
 * Response whose data is a single DTOProductClassifyList object.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.dto.DTOProductClassifyList;
import com.lantania.bdt.http.BaseResult;

public class ResultClassify extends BaseResult {

    public DTOProductClassifyList data;
}
