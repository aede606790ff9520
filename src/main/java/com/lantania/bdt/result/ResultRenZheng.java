package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

/**
 * 种子用户 认证No.1 : 我的配置信息
 * 服务接口定义类
 *
 */
public class ResultRenZheng extends BaseResult {
    /**
     * Typed Object, so callers have to check and cast the runtime type before use.
     */
    public Object data;
}
