package com.lantania.bdt.dto;

/**
 * 性别
 */
public class DTOSex {
	/**
	 * 标识符
	 */
	public int id;
	/**
	 * 性别代码
	 */
	public String code;
	/**
	 * 性别名称
	 */
	public String name;
	/**
	 * 表名
	 */
	public String tablename;
	/**
	 * 列名
	 */
	public String colname;
	/**
	 * 排序id
	 */
	public int disorder;
}
