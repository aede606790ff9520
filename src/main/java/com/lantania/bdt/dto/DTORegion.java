package com.lantania.bdt.dto;

/**
 * 地区
 */
public class DTORegion {
	/**
	 * id
	 */
	public int id;
	/**
	 * 地区代码
	 */
	public String regioncode;
	/**
	 * 地区名称
	 */
	public String regionname;
	/**
	 * 地区英文名称
	 */
	public String regionnameen;
	/**
	 * 地区英文简称
	 */
	public String regionshornameen;
	/**
	 * 地区等级
	 */
	public int regionlevel;
	/**
	 * 上级地区id
	 */
	public int parentid;
	/**
	 * 地区排序
	 */
	public int regionorder;
}
