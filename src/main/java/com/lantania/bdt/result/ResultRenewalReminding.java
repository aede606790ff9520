/*
 * Result holding a list of RenewalReminding rows, seven strings each.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**
 * 服务接口定义类
 *
 */
public class ResultRenewalReminding extends BaseResult {

    public List<RenewalReminding> data;

    /**
     * Non-static inner class, so each instance is bound to an enclosing result instance.
     */
    public class RenewalReminding {
        public String id;
        public String name;
        public String phone;
        public String premium;
        public String pro_name;
        public String sortLetters;
        public String theorytime;
    }
}
