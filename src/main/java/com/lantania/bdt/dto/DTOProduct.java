package com.lantania.bdt.dto;

/**
 * 列表产品
 */

public class DTOProduct {
    /**
     * Header title for a group row in the list.
     */
    public String groupTitle; // 头部固定标题

    /**
     * Starts at -1 until a type is assigned.
     */
    public int productType = -1; // 产品类型
    public boolean isHot = false; // 是否为热销推荐产品

    /**
     * A row shows two hot products side by side, and either one may be null.
     */
    public DTOHotProduct left; // 左部分
    public DTOHotProduct right; // 右部分

    /**
     * Upgraded item shown through DTOPlanProduct.
     */
    public DTOPlanProduct nice; // 升级精品，与left及right有些个字段是相同的
}
