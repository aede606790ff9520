package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

//{
//		"data": {
//		"signFlag": "1",
//		"payState": "1",
//		"stateChangeTime": "11/14/2015 10:19 PM",
//		"payTime": "",
//		"expireTime": "11/14/2015 10:19 PM"
//		},
//		"state": "true",
//		"code": "0",
//		"msg": "成功"
//		}//

public class ResultCheckOrderState extends BaseResult {

    /**
     * Both the field and its type are named data; flags and times are all raw strings.
     */
    public data data;

    public class data {
        public String signFlag;
        public String payState;
        public String stateChangeTime;
        public String payTime;
        public String expireTime;
    }

}
