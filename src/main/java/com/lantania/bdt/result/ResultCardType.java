/*
 * Response whose data is a list of code/name pairs; each DataBean exposes its code and display
 * name only through getters, and nothing in these classes assigns the fields.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**
 * 证件类型列表 (v1/insure/getGroup, colname idtype)
 */
public class ResultCardType extends BaseResult {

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
