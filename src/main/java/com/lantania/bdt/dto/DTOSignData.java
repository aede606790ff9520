/*
 * Holds one sign-in date string.
 */
package com.lantania.bdt.dto;

public class DTOSignData {
	/**
	 * 签到时间
	 */
	public String signdate;
}
