/*
 * Models a policy detail result as a tree of plain beans: the outer class adds one DataBean to
 * what BaseResult carries, and DataBean groups four single-object sections and three lists. Every
 * leaf value is a String in a private field behind a getter and a setter, with no checks,
 * conversions or defaults. Whatever is set is returned unchanged, and unset fields read as null.
 * Nothing links the sections to each other, so callers walk getData() and then the section
 * getters, testing each step for null.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**
 * 服务接口定义类
 *
 */
public class ResultPolicyInfo extends BaseResult {

    /**
     * Null until setData is called; every path into the policy detail starts here, so callers
     * check it before reaching any section.
     */
    private DataBean data;

    /**
     * Returns the stored DataBean itself, so changes made through it show in this result.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole section tree in one step; passing null leaves the result with no detail
     * at all.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each field starts as null and is set on its own, so a partly filled DataBean is a normal
     * state and each getter result needs its own null check.
     */
    public static class DataBean {

        /**
         * One handling record per policy, unlike benefits, insureds and prods, which are lists.
         */
        private HandleInfoBean handleInfo;

        /**
         * A single holder; compare with insureds, which can hold several people with the same
         * field shape.
         */
        private HolderBean holder;

        /**
         * Payment details as text; nothing here masks or formats the account number, so it is
         * returned exactly as set.
         */
        private PayInfoBean payInfo;

        /**
         * The policy-level section; its premium and insurePeriod are separate from the same-named
         * fields in each ProdsBean, and nothing keeps them in step.
         */
        private PolicyInfoBean policyInfo;

        /**
         * May be null or empty; a missing list and an empty one are different states here, and
         * code that iterates must handle both.
         */
        private List<BenefitsBean> benefits;

        /**
         * Each entry is a separate InsuredsBean, kept in the order of the List as it was set.
         */
        private List<InsuredsBean> insureds;

        /**
         * One entry per product line; see ProdsBean for the per-product premium fields.
         */
        private List<ProdsBean> prods;

        public HandleInfoBean getHandleInfo() {
            return handleInfo;
        }

        public void setHandleInfo(HandleInfoBean handleInfo) {
            this.handleInfo = handleInfo;
        }

        public HolderBean getHolder() {
            return holder;
        }

        public void setHolder(HolderBean holder) {
            this.holder = holder;
        }

        public PayInfoBean getPayInfo() {
            return payInfo;
        }

        public void setPayInfo(PayInfoBean payInfo) {
            this.payInfo = payInfo;
        }

        public PolicyInfoBean getPolicyInfo() {
            return policyInfo;
        }

        public void setPolicyInfo(PolicyInfoBean policyInfo) {
            this.policyInfo = policyInfo;
        }

        /**
         * Hands back the stored list itself, not a copy, so adding to it changes this bean.
         */
        public List<BenefitsBean> getBenefits() {
            return benefits;
        }

        /**
         * Stores the caller's list reference, so later changes the caller makes to that list show
         * here too.
         */
        public void setBenefits(List<BenefitsBean> benefits) {
            this.benefits = benefits;
        }

        public List<InsuredsBean> getInsureds() {
            return insureds;
        }

        public void setInsureds(List<InsuredsBean> insureds) {
            this.insureds = insureds;
        }

        public List<ProdsBean> getProds() {
            return prods;
        }

        public void setProds(List<ProdsBean> prods) {
            this.prods = prods;
        }

        /**
         * Three text fields, all optional; none is validated, so the phone value may hold any
         * text.
         */
        public static class HandleInfoBean {
            private String handleCode;
            private String handleName;
            private String handlePhone;

            public String getHandleCode() {
                return handleCode;
            }

            public void setHandleCode(String handleCode) {
                this.handleCode = handleCode;
            }

            public String getHandleName() {
                return handleName;
            }

            public void setHandleName(String handleName) {
                this.handleName = handleName;
            }

            public String getHandlePhone() {
                return handlePhone;
            }

            public void setHandlePhone(String handlePhone) {
                this.handlePhone = handlePhone;
            }
        }

        /**
         * Same seven-field shape as InsuredsBean under holder prefixes; the two classes share no
         * type, so code that treats both alike must copy field by field.
         */
        public static class HolderBean {
            private String holderAddress;
            /**
             * Kept as a String, so any date format passes through; callers parse it themselves and
             * must allow null.
             */
            private String holderBirthday;
            private String holderCardType;
            private String holderCardid;
            private String holderName;
            private String holderPhone;
            private String holderSex;

            public String getHolderAddress() {
                return holderAddress;
            }

            public void setHolderAddress(String holderAddress) {
                this.holderAddress = holderAddress;
            }

            public String getHolderBirthday() {
                return holderBirthday;
            }

            public void setHolderBirthday(String holderBirthday) {
                this.holderBirthday = holderBirthday;
            }

            public String getHolderCardType() {
                return holderCardType;
            }

            public void setHolderCardType(String holderCardType) {
                this.holderCardType = holderCardType;
            }

            public String getHolderCardid() {
                return holderCardid;
            }

            public void setHolderCardid(String holderCardid) {
                this.holderCardid = holderCardid;
            }

            public String getHolderName() {
                return holderName;
            }

            public void setHolderName(String holderName) {
                this.holderName = holderName;
            }

            public String getHolderPhone() {
                return holderPhone;
            }

            public void setHolderPhone(String holderPhone) {
                this.holderPhone = holderPhone;
            }

            public String getHolderSex() {
                return holderSex;
            }

            public void setHolderSex(String holderSex) {
                this.holderSex = holderSex;
            }
        }

        /**
         * Bank payment details held as three independent strings with no derived values.
         */
        public static class PayInfoBean {
            private String bankAccount;
            private String cardholderName;
            private String openBank;

            public String getBankAccount() {
                return bankAccount;
            }

            public void setBankAccount(String bankAccount) {
                this.bankAccount = bankAccount;
            }

            public String getCardholderName() {
                return cardholderName;
            }

            public void setCardholderName(String cardholderName) {
                this.cardholderName = cardholderName;
            }

            public String getOpenBank() {
                return openBank;
            }

            public void setOpenBank(String openBank) {
                this.openBank = openBank;
            }
        }

        /**
         * Thirteen independent strings; dates, amounts and status codes are all text, so comparing
         * them compares characters, not time or size.
         */
        public static class PolicyInfoBean {
            private String advanceTime;
            private String companyName;
            private String effectiveDate;
            private String favoreeType;
            private String insurePeriod;
            private String policyNo;
            private String policyStatus;
            private String prePolicyNo;
            /**
             * A text amount; turning it into a number is left to the caller, which must handle
             * null or empty text, and as text "9" sorts after "10".
             */
            private String premium;
            private String rejectReason;
            private String settleStatus;
            /**
             * status, policyStatus and settleStatus are three separate fields; no method derives
             * one from another.
             */
            private String status;
            private String underwriteDate;

            public String getAdvanceTime() {
                return advanceTime;
            }

            public void setAdvanceTime(String advanceTime) {
                this.advanceTime = advanceTime;
            }

            public String getCompanyName() {
                return companyName;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public String getEffectiveDate() {
                return effectiveDate;
            }

            public void setEffectiveDate(String effectiveDate) {
                this.effectiveDate = effectiveDate;
            }

            public String getFavoreeType() {
                return favoreeType;
            }

            public void setFavoreeType(String favoreeType) {
                this.favoreeType = favoreeType;
            }

            public String getInsurePeriod() {
                return insurePeriod;
            }

            public void setInsurePeriod(String insurePeriod) {
                this.insurePeriod = insurePeriod;
            }

            public String getPolicyNo() {
                return policyNo;
            }

            public void setPolicyNo(String policyNo) {
                this.policyNo = policyNo;
            }

            public String getPolicyStatus() {
                return policyStatus;
            }

            public void setPolicyStatus(String policyStatus) {
                this.policyStatus = policyStatus;
            }

            public String getPrePolicyNo() {
                return prePolicyNo;
            }

            public void setPrePolicyNo(String prePolicyNo) {
                this.prePolicyNo = prePolicyNo;
            }

            public String getPremium() {
                return premium;
            }

            public void setPremium(String premium) {
                this.premium = premium;
            }

            public String getRejectReason() {
                return rejectReason;
            }

            public void setRejectReason(String rejectReason) {
                this.rejectReason = rejectReason;
            }

            public String getSettleStatus() {
                return settleStatus;
            }

            public void setSettleStatus(String settleStatus) {
                this.settleStatus = settleStatus;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getUnderwriteDate() {
                return underwriteDate;
            }

            public void setUnderwriteDate(String underwriteDate) {
                this.underwriteDate = underwriteDate;
            }
        }

        /**
         * One entry of the benefits list, holding a name and a phone as text.
         */
        public static class BenefitsBean {
            private String benefitName;
            private String benefitPhone;

            public String getBenefitName() {
                return benefitName;
            }

            public void setBenefitName(String benefitName) {
                this.benefitName = benefitName;
            }

            public String getBenefitPhone() {
                return benefitPhone;
            }

            public void setBenefitPhone(String benefitPhone) {
                this.benefitPhone = benefitPhone;
            }
        }

        /**
         * One entry of the insureds list; mirrors HolderBean field for field.
         */
        public static class InsuredsBean {
            private String insuredAddress;
            private String insuredBirthday;
            private String insuredCardType;
            private String insuredCardid;
            private String insuredName;
            private String insuredPhone;
            private String insuredSex;

            public String getInsuredAddress() {
                return insuredAddress;
            }

            public void setInsuredAddress(String insuredAddress) {
                this.insuredAddress = insuredAddress;
            }

            public String getInsuredBirthday() {
                return insuredBirthday;
            }

            public void setInsuredBirthday(String insuredBirthday) {
                this.insuredBirthday = insuredBirthday;
            }

            public String getInsuredCardType() {
                return insuredCardType;
            }

            public void setInsuredCardType(String insuredCardType) {
                this.insuredCardType = insuredCardType;
            }

            public String getInsuredCardid() {
                return insuredCardid;
            }

            public void setInsuredCardid(String insuredCardid) {
                this.insuredCardid = insuredCardid;
            }

            public String getInsuredName() {
                return insuredName;
            }

            public void setInsuredName(String insuredName) {
                this.insuredName = insuredName;
            }

            public String getInsuredPhone() {
                return insuredPhone;
            }

            public void setInsuredPhone(String insuredPhone) {
                this.insuredPhone = insuredPhone;
            }

            public String getInsuredSex() {
                return insuredSex;
            }

            public void setInsuredSex(String insuredSex) {
                this.insuredSex = insuredSex;
            }
        }

        /**
         * One entry of the prods list; all seven values are text and set independently.
         */
        public static class ProdsBean {
            private String insurePeriod;
            private String payment;
            private String paymentPeriod;
            private String premium;
            private String proName;
            /**
             * Kept apart from premium; this class computes neither value from the other.
             */
            private String scalePremium;
            private String title;

            public String getInsurePeriod() {
                return insurePeriod;
            }

            public void setInsurePeriod(String insurePeriod) {
                this.insurePeriod = insurePeriod;
            }

            public String getPayment() {
                return payment;
            }

            public void setPayment(String payment) {
                this.payment = payment;
            }

            public String getPaymentPeriod() {
                return paymentPeriod;
            }

            public void setPaymentPeriod(String paymentPeriod) {
                this.paymentPeriod = paymentPeriod;
            }

            public String getPremium() {
                return premium;
            }

            public void setPremium(String premium) {
                this.premium = premium;
            }

            public String getProName() {
                return proName;
            }

            public void setProName(String proName) {
                this.proName = proName;
            }

            public String getScalePremium() {
                return scalePremium;
            }

            public void setScalePremium(String scalePremium) {
                this.scalePremium = scalePremium;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
