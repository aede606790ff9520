package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

//{
//        "code":200,
//        "data":{"collectionId":"1"},
//        "msg":"收藏成功",
//        "state":true
//}
public class ResultCollectionProduct extends BaseResult {

}
