/*
 * Serializable record of a department code, name and detail URL.
 */
package com.lantania.bdt.dto;

import java.io.Serializable;

public class DTOCompanyOrganization implements Serializable {
    public String depcode;
    public String depname;
    public String deptdetailurl;//详情Url
}
