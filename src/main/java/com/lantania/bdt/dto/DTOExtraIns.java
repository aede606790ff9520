package com.lantania.bdt.dto;

import java.util.List;

//扩展附加险
public class DTOExtraIns {
    //    CheckType	Yes	string		是否必选,
    //    productcode	Yes	string		产品代码
    //    productname	Yes	string		产品名称
    //    description	N	string		描述
    //    comcode	Yes	string		公司代码
    //    gpcode	Yes	string		恪码
    //    caltype	Yes	string		计算公式
    //    branchtype	Yes	string		渠道
    //    fee	Yes	string		费用
    //    prddeftype	Yes	string		产品类型
    //    remit	Yes	string		是否便捷支付
    //    parent	Yes	string		推广组织
    //    productlistimg	Yes	string		列表图标
    //    productlogo	Yes	string		logo
    //    mainflag	Yes	string		是否主险
    //    hotflag	Yes	string		是否热销险种
    //    tuiguangfei	Yes	string		推广费
    //    feature	Yes	string		广告词
    //    isplanbook	Yes	string		是否出单
    //    ispay	Yes	string		是否支付
    //    excellent	Yes	string		是否显示为精品保险
    //    isshop	Yes	string		是否商城产品
    //    isnew	Yes	string		是否为最新产品
    //    contentone	Yes	string		内容1
    //    contenttwo	Yes	string		内容2
    //    contentthree	Yes	string		内容3

    public String caltype;
    public String productname;
    public String productcode;
    public String mainflag;
    /**
     * Holds a boolean, unlike the string flags around it.
     */
    public boolean isrequired;
    public String description;
    public String comcode;
    public String gpcode;
    public String branchtype;
    public String fee;
    public String prddeftype;
    public String remit;
    public String parent;
    public String productlistimg;
    public String productlogo;
    public String hotflag;
    public String tuiguangfei;
    public String feature;
    public String isplanbook;
    public String ispay;
    public String excellent;
    public String isshop;
    public String isnew;
    public String contentone;
    public String contenttwo;
    public String contentthree;
    public int id;
    public int create_id;
    public String create_time;
    public int update_id;
    public String update_time;
    /**
     * Element fields of this rider, the same element type that DTOInsPlan.conList uses.
     */
    public List<DTOProductElement> conList;
}
