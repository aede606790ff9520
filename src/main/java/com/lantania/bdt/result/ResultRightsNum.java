/*
 * Result whose data is typed Object, so callers cast or inspect it.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

/**
 * 主界面首页 ： 种子用户权益数据对象
 * 服务接口定义类
 *
 */
public class ResultRightsNum extends BaseResult {
    public Object data;
}
