package com.lantania.bdt.dto;

/**
 * 签到卡信息
 */
public class DTOSignCard {

	/**
	 * 签到日期
	 */
	public String sign_date;
	/**
	 * 地址
	 */
	public String place;
	/**
	 * 签到时间
	 */
	public String create_time;
	/**
	 * 纬度
	 */
	public String lat;
	/**
	 * sign_time sits apart from create_time and sign_date; the three are kept as separate strings.
	 */
	public String sign_time;
	/**
	 * 签到人名称
	 */
	public String agent_name;
	/**
	 * 经度
	 */
	public String lon;
	/**
	 * 签到标题
	 */
	public String flag;
}
