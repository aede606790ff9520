/*
 * Holds one insurance plan's name, active flag, codes and order, plus creation and update ids and
 * times; the ids are ints while the times are kept as strings.
 */
package com.lantania.bdt.dto;

/**
 * @Description: 保单提交
 */

public class DTOPlanInfo {
    public String plansname;//":"余额保险",
    public String isactive;//":"1",
    public String apiplanscode;//":"STANDARD",
    public String prdcode;//":"2010000",
    public String planscode;//":"RCM400039",
    public int id;//": 810000003,
    public int create_id;//": 810000003,
    public String create_time;//": "2017-09-25 09:45:16",
    public int update_id;//": 810000003,
    public String update_time;//": "2017-11-23 17:24:00",
    public int plansorder;//": 1
}
