/*
 * Response to changing a visit plan's state, returning only a start time string.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

/***
 *  执行/完成/取消拜访 计划返回
 *
 */
public class ExecPlanResult extends BaseResult {

    public DataBean data;

    public class DataBean {
        public String start_time;
    }

}
