/*
 * Describes one policy entry that can act as a parent or a child row; a parent can point through
 * childBean to a nested entry of the same class.
 */
package com.lantania.bdt.dto;

/**
 * 保单详情
 */

public class DTOCustomerOrder {

    /**
     * These are the values for type. An unset type is 0, so a new object counts as PARENT_ITEM
     * until CHILD_ITEM is assigned.
     */
    public static final int PARENT_ITEM = 0;
    public static final int CHILD_ITEM = 1;

    public int id;
    //支持 parent or child
    public int type;
    public String companyName;
    /**
     * 保单号
     */
    public String policyNo;

    /**
     * 预投保单号
     */
    public String prePolicyNo;

    /**
     * 保险状态
     */
    public String policyStatus;

    /**
     * 投保产品名称
     */
    public String mainProdName;
    public String startDate;
    public String endDate;
    /**
     * 保费名称
     */
    public String premium;
    public String mainProdPayType;
    public String mainProdPaymentPeriod;
    public String mainProdScalePremium;
    /**
     * 点击主险产品和附加险flag
     */
    public boolean isExpand;
    public DTOCustomerOrder childBean;

}
