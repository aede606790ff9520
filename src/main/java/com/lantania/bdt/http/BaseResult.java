package com.lantania.bdt.http;

/**
 * 接口返回结果基类: state "0" 为成功, msg 为提示信息
 */
public class BaseResult {

    /**
     * Success is the text "0" and is compared as a string, not an int.
     */
    public String state;

    public String msg;

    public String code;

    /**
     * 客户端设置: "401" 登录过期, "500" 网络超时, "666" 请求被终止
     */
    public String responseCode;
}
