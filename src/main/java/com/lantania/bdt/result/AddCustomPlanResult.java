/*
 * Response to adding a visit plan, returning the new plan's id and start time.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

/***
 * 添加拜访计划返回实体
 *
 */

public class AddCustomPlanResult extends BaseResult {

    public DataBean data;

    public class DataBean {
        public String start_time;
        public int id;
    }
}
