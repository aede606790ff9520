/*
 * Serializable record of one customer visit, with plan fields and actual visit fields, all held as
 * strings except the id.
 */
package com.lantania.bdt.result;

import java.io.Serializable;

public class AccessingList implements Serializable {
    public String custom_code; // 客户编号
    public String date;     // 时间
    public String plan_date;
    public String agent_code;   // 业务员代码
    public String start_time;   // 拜访开始时间
    public String end_time;     // 拜访结束时间
    public String place;        // 地点
    public String visitTime;
    public String plan_content;
    public String custom_name;
    /**
     * The only numeric field, so it stays 0 if it is never assigned.
     */
    public int id;
    public String is_plan;
    public String status;
    public String content;      // 客户拜访记录内容
}
