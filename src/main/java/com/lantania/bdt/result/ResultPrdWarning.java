/*
 * Result carrying one PrdWarning whose only field is the productTip string.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

/**
 * 服务接口定义类
 */
public class ResultPrdWarning extends BaseResult {

    public PrdWarning data;

    public static class PrdWarning {
        public String productTip;
    }

}
