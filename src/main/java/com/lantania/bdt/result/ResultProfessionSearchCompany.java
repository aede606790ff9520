/*
 * Response whose data wraps a list of companies, each a comcode and comname string pair, read only
 * through getters.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**
 * 职业查询的保险公司列表 (v1/insure/getJobCompany)
 */
public class ResultProfessionSearchCompany extends BaseResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CompanyListBean> companyList;

        /**
         * Returns the field itself, so an absent list stays null and callers must check before
         * iterating.
         */
        public List<CompanyListBean> getCompanyList() {
            return companyList;
        }

        public static class CompanyListBean {
            private String comcode;
            private String comname;

            public String getComcode() {
                return comcode;
            }

            public String getComname() {
                return comname;
            }
        }
    }
}
