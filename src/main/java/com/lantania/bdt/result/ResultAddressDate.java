/*
 * Response listing address regions, with isleaf and level kept as strings, unlike the boolean flag
 * in ResultAddress.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

/***
 * 省级地址数据结果集
 */
public class ResultAddressDate extends BaseResult {
    public List<AddressDate> data;

    public class AddressDate {
        public String regionname;
        public String regioncode;
        public String isleaf;    // 是否为叶子结点
        public String level;    // 地址等级
    }
}
