package com.lantania.bdt.dto;

/**
 * 视频信息
 */
public class DTOVideoInfo {

	/**
	 * 日期
	 */
	public long videodate;

	/**
	 * 缩略图路径
	 */
	public String thumbPath;
	/**
	 * 路径
	 */
	public String videopath;
	/**
	 * 原视频路径
	 */
	public String originalpath;
	
}
