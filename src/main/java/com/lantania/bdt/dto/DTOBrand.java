package com.lantania.bdt.dto;

/**
 * 首页合作公司 (ResultHome.companies.data 的一项); 代码里没有读取它的字段
 */
public class DTOBrand {
}
