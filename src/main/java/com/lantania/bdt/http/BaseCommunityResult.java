package com.lantania.bdt.http;

/**
 * 社区接口返回结果基类: code "200" 为成功
 */
public class BaseCommunityResult {

    /**
     * A string. Success is the text "200", not the state "0" that BaseResult uses.
     */
    public String code;

    public String msg;
}
