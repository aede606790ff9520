package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

//	{
//        "code": 200,
//          "state": "true",
//           "msg": "删除成功"
//        }
public class ResultCancelProductCollection extends BaseResult {
}
