/*
 * Result carrying one SaleOpenId object whose only field is the wxopenid string.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

/**
 * 服务接口定义类
 *
 */
public class ResultSaleOpenId extends BaseResult {
    public SaleOpenId data;

    public static class SaleOpenId {
        public String wxopenid;
    }
}
