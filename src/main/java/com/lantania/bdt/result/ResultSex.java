/*
 * Response whose data is a flat list of code/name option pairs, the same shape as ResultCardType,
 * read only through getters.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**
 * 性别选项 (v1/insure/getGroup, colname sex)
 */
public class ResultSex extends BaseResult {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
