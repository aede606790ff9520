package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

/**
 * 在线续保详情: data 为续保 h5 地址
 */
public class ResultGetRenewalPolicyUrl extends BaseResult {

    private String data;

    /**
     * The renewal h5 address, as sent by the server.
     */
    public String getData() {
        return data;
    }
}
