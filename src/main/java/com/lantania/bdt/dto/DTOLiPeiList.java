package com.lantania.bdt.dto;

public class DTOLiPeiList {
    /**
     * Claims contact entry for one company.
     */
    public String comname;//": "司名称",
    public String phone;//": "联系电话",
    public String description;//": "详细描述",
    public String comlogo;//": "公司logo"
}
