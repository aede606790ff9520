/*
 * Result whose data is a plain string rather than an object.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

/**
 * 服务接口定义类
 *
 */
public class ResultResetBindCard extends BaseResult {

    public String data;// "信息更改成功"

}
