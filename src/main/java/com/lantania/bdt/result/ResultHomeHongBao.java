package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

/**
 * 查询是否可领取
 *
 */

public class ResultHomeHongBao extends BaseResult {


    /**
     * 是否有保单信息success:有 其余均为没有
     */
    public String data;

}
