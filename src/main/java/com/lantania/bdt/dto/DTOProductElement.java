package com.lantania.bdt.dto;

import java.util.List;

/**
 * 保险投保的属性实体类
 */
public class DTOProductElement {

    /**
     * 投保元素类型
     */
    public static enum ElementType {
        /**
         * Constant names are lowercase on purpose: matching by name, for example with valueOf,
         * depends on the exact spelling.
         */
        sex, // 性別
        birthday, // 出生日期
        payperiod, // 缴费期间
        insureperiod, // 保险期间
        number, // 人数
        amount, //保单金额
        fee, // 保单保费
        age, // 年龄
        destination, // 出行目的地
        startdate,
        enddate,
        social; // 社保
    }

    /**
     * Options for drop-down elements; may be null for elements that are not selectable.
     */
    public List<DTOProductSelectItem> selectdatalist;
    /**
     * 产品代码、产品名称
     */
    public String productcode, productname;
    /**
     * 投保条件key
     */
    public String pmcode;
    /**
     * 投保元素名
     */
    public String pmname;
    /**
     * 显示样式代码
     */
    public String displaystylecode;
    /**
     * 显示样式名称
     */
    public String displaystylecodename;
    /**
     * Paired with iscalitemname, whose comment gives the 0/1 meaning of the calculation-item flag.
     */
    public String iscalitemcode;
    /**
     * 是否是投保条件,0表示不是 1表示是
     */
    public String iscalitemname;
    /**
     * 是否只读,0表示 不可读 1表示只读
     */
    public String isreadonly;
    /**
     * 默认值
     */
    public String defaultvalue;
    /**
     * 标题
     */
    public String defaultCaption;
    /**
     * 最大值
     */
    public String defaultmaxvalue;
    /**
     * 最小值
     */
    public String defaultminvalue;
    /**
     * 最小单位值
     */
    public String minunit;
    /**
     * 最大单位值
     */
    public String maxunit;
}
