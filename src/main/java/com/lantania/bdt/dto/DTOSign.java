package com.lantania.bdt.dto;

import java.util.List;

/**
 * 签到信息
 */
public class DTOSign {
	/**
	 * 系统日期
	 */
	public String sysdate;
	/**
	 * 签到规则
	 */
	public String signRule;
	/**
	 * 标题名称
	 */
	public String scoreTitle;
	/**
	 * 分值
	 */
	public int scoreValue;
	/**
	 * 是否签到了
	 */
	public boolean isSign;
	/**
	 * 签到规则标题
	 */
	public String signRuleTitle;
	/**
	 * 签到总共天数标题
	 */
	public String totalSignDaysTitle;
	/**
	 * 签到记录
	 */
	public List<String> attendanceList;
	/**
	 * 签到总共天数
	 */
	public int totalSignDays;
	/**
	 * 连续签到天数标题
	 */
	public String continueSignDaysTitle;
	/**
	 * 连续签到天数
	 */
	public int continueSignDays;
}
