/*
 * Response whose only added payload is one String in data.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultLoginBindWx extends BaseResult {

//	用于android 弹出结果使用（此字段是后台服务器写死提示，用户感受不出什么改变）

public String data;
}
