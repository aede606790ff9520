/*
 * Gathers everything a product detail view reads: basic product info, hotline, plans, form
 * elements, application parameters, notices, files, share data and duty lists. All fields are
 * public and start null, false or 0, and the type has no methods.
 */
package com.lantania.bdt.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 保险详细信息
 */
public class DTOProductDetail{

    /**
     * Plain counter that starts at 0. Nothing here ties it to the size of extraList.
     */
    public int extraListlength;

    /**
     * 是否是客户投保保险（点击保险方案列表进入的这个界面，属于隐藏 “ 我要投保按钮 ”）
     */
    public boolean isDead;

    /**
     * Wraps a single phone string.
     */
    public static class DTOHotLine {
        // 保险电话
        public String phone;
    }

    // 拨打电话渠道对象
    public DTOHotLine hotline;

    // 保险内容基础信息
    public DTOProductInfo basic;
    // 投保人必须现实的一些信息
    public String isshowJob;
    // 核保提示
    public String health;
    // 投保人、被保人、受益人，关系协议数据载体
    public ArrayList<DTOHolderRelation> holderRelation;
    public String holderHealth;
    public String holderZhiNengHeBaoUrl;

    public String healthOrder;
    public DTOBtntax btntax;

    public String customNoticeBookUrl;

    public String planbookmakeurl;
    // 公司名称
    public String comname;

    public String comshortname;
    /**
     * 计划书填写的元素
     */
    public List<DTOProductElement> conList;

    /**
     * 保险方案列表
     */
    public List<DTOInsPlan> plansList;

    /**
     * 保险详情内的一些额外保险列表
     */
    public List<DTOExtraIns> extraList;
    public ArrayList<DTOInsProtocol> insureoptions;
    public ArrayList<DTOApplyElement> insureparam;
    public ArrayList<DTOApplyElement> holderparam;
    public ArrayList<DTOApplyElement> benefitparam;
    public DTOPrdNotice notice;

    public List<DTOPrdProtocol> detailFiles;
    public ArrayList<DTOHouseInfo> houseparam;
    /**
     * This is the top-level DTOShareInfo of this package, which has four fields. It is not the
     * nested type of the same name in DTOProductCenter.
     */
    public DTOShareInfo shareinfo;

    // 产品能力列表 detailDuty
    public ArrayList<DTOProductItem> prditem;

    public List<DTOInsResponsibility> ability;

    // 健康告知标题
    public String holderHealthShow;
    public String prdmaxfee;
    public String prdmaxamount;
}
