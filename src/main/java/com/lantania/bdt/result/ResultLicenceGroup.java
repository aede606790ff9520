/*
 * Carries a list of DTOLicence entries in its public data field.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.dto.DTOLicence;
import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**
 * 获取证书
 *
 */
public
class ResultLicenceGroup extends BaseResult {


    public List<DTOLicence> data;

}
