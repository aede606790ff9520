/*
 * Result holding a list of PolicyManagement entries, each five public strings with no methods;
 * data is null until assigned.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**
 * 服务接口定义类
 */
public class ResultPolicyManagement extends BaseResult {

    public List<PolicyManagement> data;

    public static class PolicyManagement {
        public String name;
        public String phone;
        public String policyId;
        public String prdName;
        public String sortLetters;
    }

}
