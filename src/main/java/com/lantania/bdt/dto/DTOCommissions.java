package com.lantania.bdt.dto;

/**
 * 员工分享  和区经分享 数据 费用规划
 */

public class DTOCommissions {

    /**
     * month 月份
     * ryc 入职年	基本法收入
     * rankName 伯乐等级	基本法收入
     * teamAward 组织管理津贴	基本法收入
     * indirectTeamAward 间接管理奖	基本法收入
     * recruitAward 伯乐津贴	基本法收入
     * rycAward 伯乐津贴岗位补贴	基本法收入
     * pretaxIncome 税前收入	基本法收入
     * incubationAward 总培育津贴	培育津贴
     * exhibitionFee 示范津贴	培育津贴
     * indirectIncubationAward 间接伯乐培育奖	间接伯乐培育津贴
     * fyc 直接FYC	直接FYC
     * allYc 个人积分	个人积分
     * crownRycAward 皇冠奖励	皇冠奖励
     */

    public String month;
    /**
     * All amounts and levels are kept as strings, so any arithmetic on them needs parsing first.
     */
    public String ryc;
    public String rankName;
    public String teamAward;
    public String indirectTeamAward;
    public String recruitAward;
    public String rycAward;
    public String pretaxIncome;
    public String incubationAward;
    public String exhibitionFee;
    public String indirectIncubationAward;
    public String fyc;
    public String allYc;
    public String crownRycAward;
}
