/*
 * Pairs a personal message ID and a system message ID, both stored as strings.
 */
package com.lantania.bdt.dto;

public class DTOUserMsgId {
	/**
	 * 我的消息ID
	 */
	public String myMsgId;
	/**
	 * 系统消息ID
	 */
	public String sysMsgId;
}
