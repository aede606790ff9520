package com.lantania.bdt.dto;

/**
 * 签到信息的对象
 */
public class DTOSignInfo {
	/**
	 * 签到的经度
	 */
	public String lon;
	/**
	 * 签到的纬度
	 */
	public String lat;
	/**
	 * 签到的地址
	 */
	public String place;
	/**
	 * 签到ID
	 */
	public int id;
	/**
	 * 签到的日期
	 */
	public String sign_date;
	/**
	 * 签到的时间
	 */
	public String create_time;
	/**
	 * 签到标题
	 */
	public String flag;
}
