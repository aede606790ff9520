package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

//    {
//          "data": "修改成功",
//          "state": "true",
//          "code": "200"
//    }
public class ResultAddressChange extends BaseResult {

    /**
     * Private with no getter; callers can read only the base status fields.
     */
    private String data;
}
