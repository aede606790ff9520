package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

/**
 * Its data type DataBean declares no fields, so it carries no values.
 */
public class ResultSetQianMing extends BaseResult {

    public DataBean data;

    public static class DataBean {
    }
}
