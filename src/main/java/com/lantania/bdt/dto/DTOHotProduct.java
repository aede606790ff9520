package com.lantania.bdt.dto;

/**
 * 热销推荐产品
 */

public class DTOHotProduct {
    /**
     * Kept for the payload but not shown in the app.
     */
    public String hotimg; // pc端banner,APP没用
    public String productcode; // 产品编码
    public String productname; // 保险名称
    public String comname; // 公司全称
    public String comshortname; // 公司简称
    public String description; // 保险描述
    public String fee; // 下单价格
    /**
     * Promotion fee as a string, whereas DTOOrderList holds it as a float.
     */
    public String tuiguangfei;//":"99",// 推荐费
    public String contentone;//":"利益内容1",
    public String contenttwo;//":"利益内容2",
    public String contentthree;//":"利益内容3",
    public String compicture;//":"深圳分公司图片 ",
    public String productlistimg; // 列表图标
    public String productlogo;//":"产品logo",
    public String tag;//":"热门",
    public String apitype;
    public String apiurl;

    /**
     * Not among the commented server fields. It is set separately to group products in a list.
     */
    public String groupTypeName;
}
