/*
 * Result whose data field holds one DTOLogin object, null until assigned.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.dto.DTOLogin;
import com.lantania.bdt.http.BaseResult;

/**
 * 主界面首页 ： 种子用户注册数据对象
 * 服务接口定义类
 *
 */
public class ResultRegiste extends BaseResult {
    public DTOLogin data;
}
