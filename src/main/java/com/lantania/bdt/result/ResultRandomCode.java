/*
 * Result carrying one RandomData with a code string and an img string.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

/**
 * 服务接口定义类
 */
public class ResultRandomCode extends BaseResult {

    public RandomData data;

    public static class RandomData {
        public String code;
        public String img;
    }
}
