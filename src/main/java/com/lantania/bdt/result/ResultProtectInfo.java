/*
 * Result holding a list of DTOProtectInfo entries, each just the pmcode and pmname strings.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**
 * 服务接口定义类
 *
 */
public class ResultProtectInfo extends BaseResult {

    public List<DTOProtectInfo> data;

    public static class DTOProtectInfo {
        public String pmcode;
        public String pmname;
    }

}
