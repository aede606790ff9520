/*
 * Result holder whose public data field is a list of DTOStudyCategory items.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.dto.DTOStudyCategory;
import com.lantania.bdt.http.BaseResult;

import java.util.List;

public class ResultNewsCategory extends BaseResult {
    public List<DTOStudyCategory> data;
}
