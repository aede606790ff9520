/*
 * Serializable company organization response holding a list of DTOCompanyOrganization entries in
 * its public data field.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.dto.DTOCompanyOrganization;
import com.lantania.bdt.http.BaseResult;

import java.io.Serializable;
import java.util.List;

public class ResultCompanyOrganization  extends BaseResult implements Serializable{
	
	public List<DTOCompanyOrganization> data;

	

}
