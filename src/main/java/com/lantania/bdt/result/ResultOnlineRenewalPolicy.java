/*
 * Response whose data object wraps one list of policies. Each PolicyListBean carries policy
 * number, product, holder, company name and end date as strings. Callers reach a policy through
 * getData().getPolicyList(), and either step returns null when that level was never set.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**
 * 在线续保保单列表 (renewalpolicy/queryRenewalPolicyList)
 */
public class ResultOnlineRenewalPolicy extends BaseResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PolicyListBean> policyList;

        public List<PolicyListBean> getPolicyList() {
            return policyList;
        }

        public static class PolicyListBean {
            private String policyNo;
            private String productName;
            private String holderName;
            private String comName;
            /**
             * Kept as raw text; no parsing or date check happens here.
             */
            private String endDate;

            public String getPolicyNo() {
                return policyNo;
            }

            public String getProductName() {
                return productName;
            }

            public String getHolderName() {
                return holderName;
            }

            public String getComName() {
                return comName;
            }

            public String getEndDate() {
                return endDate;
            }
        }
    }
}
