package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

//    {
//        "code": 200,
//        "state": "true",
//        "msg": "bind success"
//    }
public class ResultCertification extends BaseResult{

    /**
     * data holds text, not an object.
     */
    public String data;
}
