package com.lantania.bdt.dto;

/**
 * 各种产品的须知
 */

public class DTOPrdNotice {


    /**
     * id : 16
     * productcode : VOL300027
     * riskfuture : 收益风险告知
     * insurecase : 投保案例
     * claimstep : 理赔案例及理赔流程和材料
     * claim : 理赔案例
     * question : 常见问题
     * insurancenotice : 投保须知
     * sample : 条款、保单样本
     * createuser : 1
     * updateuser : 1
     * createtime : 2017-10-20 14:56:42
     * updatetime : 2017-10-20 14:56:42
     */

    public int id;
    /**
     * Each text field holds notice content keyed by this product code.
     */
    public String productcode;
    public String riskfuture;
    public String insurecase;
    public String claimstep;
    public String claim;
    public String question;
    public String insurancenotice;
    public String sample;
    /**
     * The user ids are ints and the timestamps are strings.
     */
    public int createuser;
    public int updateuser;
    public String createtime;//": "2017-11-21 18:04:00",
    public String updatetime;//": "2017-11-21 18:04:01"

}
