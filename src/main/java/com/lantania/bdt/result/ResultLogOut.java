/*
 * Adds no fields; callers read only the inherited BaseResult state.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultLogOut extends BaseResult {

	
//	用于android 弹出结果使用（此字段是后台服务器写死提示，用户感受不出什么改变）
}
