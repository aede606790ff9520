/*
 * Result holder for one policy detail: a single DataBean reached through getData and setData, with
 * eleven private string fields, each behind a plain getter and setter.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

/********************************************************************************
 **
 **  功能描述: 调取保单详情接口 返回结果
 **
 *********************************************************************************/
public class ResultPolicyDetails extends BaseResult {

    /**
     * Null until setData runs or the field is otherwise assigned; getData hands back the same
     * object, so edits made through it change this result.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String agentName;
        /**
         * Amount and fee are Strings, so they can carry formatting but need parsing before
         * arithmetic; for example, "1,000.00" must have its comma removed before
         * Double.parseDouble accepts it.
         */
        private String amount;
        private String companyName;
        /**
         * Period values are kept as text, so no unit or range is enforced here.
         */
        private String payPeriod;
        /**
         * Dates are plain strings; nothing here parses them or checks that startDate comes before
         * endDate.
         */
        private String startDate;
        private String fee;
        /**
         * Stored independently of startDate; the two are never compared here.
         */
        private String insureTime;
        private String insurePeriod;
        private String endDate;
        private String payKind;
        private String productName;

        public String getAgentName() {
            return agentName;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getPayPeriod() {
            return payPeriod;
        }

        public void setPayPeriod(String payPeriod) {
            this.payPeriod = payPeriod;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getInsureTime() {
            return insureTime;
        }

        public void setInsureTime(String insureTime) {
            this.insureTime = insureTime;
        }

        public String getInsurePeriod() {
            return insurePeriod;
        }

        public void setInsurePeriod(String insurePeriod) {
            this.insurePeriod = insurePeriod;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getPayKind() {
            return payKind;
        }

        public void setPayKind(String payKind) {
            this.payKind = payKind;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }
    }
}
