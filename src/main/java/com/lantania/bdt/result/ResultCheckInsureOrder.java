package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

//{
//
//        "data": "false",
//        "state": true,
//        "code": "200",
//        "msg": "验证成功"
//        }
public class ResultCheckInsureOrder extends BaseResult {

    /**
     * Compare to the strings "true" or "false"; this is not a boolean.
     */
    public String data; //表示是否通过：true：是，false：否

}
