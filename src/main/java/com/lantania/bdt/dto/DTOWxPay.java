/*
 * Seven string fields of a payment request, kept together with no logic.
 */
package com.lantania.bdt.dto;

public class DTOWxPay {
	public String appid;
	public String noncestr;
	public String partnerid;
	public String prepayid;
	public String sign;
	public String timestamp;
	public String wxpackage;
}
