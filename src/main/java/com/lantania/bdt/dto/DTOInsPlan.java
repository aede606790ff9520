/*
 * Groups a plan's info, product element fields, coverage amounts, health-notice flag and holder
 * relation list into one server response.
 */
package com.lantania.bdt.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取服务器数据模型
 */

public class DTOInsPlan {
    public DTOPlanInfo plansinfo; //保单信息
    public List<DTOProductElement> conList;//产品元素字段
    public List<DTOInsResponsibility> ability;//保险额度
    public String health; // 1投保所需健康告知，2非投保所需健康告知
    public ArrayList<DTOHolderRelation> holderRelation; // -投保关系列表
}
