package com.lantania.bdt.dto;

/**
 * 产品分享信息
 */
public class DTOShareInfo {
	/**
	 * 产品标题
	 */
	public String sharetitle;
	/**
	 * 副标题
	 */
	public String sharesecondtitle;
	/**
	 * 产品图标
	 */
	public String sharephoto;
	/**
	 * 分享URL地址
	 */
	public String shareurl;
}
