/*
 * Carries one product entry of an insurance listing: identity, company, fees, display texts, share
 * settings, rate rows and badge fields. The first group of fields is private and read through
 * getters, and productlistimg is the only one that also has a setter. The later fields are public
 * and are read or written directly. Two nested types group the share details and the rate rows.
 */
package com.lantania.bdt.dto;

import java.util.List;

/**
 * 保险列表数据实体对象
 */
public class DTOProductCenter {
    private String productcode; //产品主代码
    private String productname; //主险名称
    private String comname; //保险公司名
    private String comshortname; //简称
    private String tuiguangfei; //推广费
    private String contentone; //理赔速度
    private String contenttwo; //客服热线
    private String contentthree; //代理人资质
    private String compicture; //公司
    private String fee; //费用

    private String apitype;
    private String apiurl;

    private String productlistimg; // 产品列表图片链接

    // 是否可以投保并分享，0 不分享也不投保，1 分享 2 投保
    public String allowShare;

    /**
     * Nested share record, separate from the top-level DTOShareInfo in this package. Inside this
     * class the simple name resolves to this nested type, so shareinfo below has these twelve
     * fields.
     */
    public static class DTOShareInfo {
        public int id;
        public String sharetitle;
        public String sharesecondtitle;
        public String sharephoto;
        public String shareurl;
        public String shareitem;
        public String sharetype;
        public String shareremark;
        public int createuser;
        public String createtime;
        public int updateuser;
        public String updatetime;
    }

    // 分享信息
    public DTOShareInfo shareinfo;

    // 是否荐包
    public String islist_rec;

    /**
     * One rate row. rate is the only numeric field; the other three are plain text.
     */
    public static class DataRateInfo{
        public String productName;
        public String areaName;
        public String renewalYears;
        public double rate;
    }

    /**
     * The list stays null until it is assigned, and jbzbMutiProduct starts false on a new
     * instance.
     */
    public List<DataRateInfo> jbzbRateList;
    public String jbzbMessage;
    public boolean jbzbMutiProduct;

    // 保险角标
    public String corner;

    // 保险角标颜色
    public String corner_color;

    // 险种描述
    public String feature_desc;

    // 险种描述标识一
    public String feature_tag1;

    // 险种描述标识二
    public String feature_tag2;

    // 投保年龄标准说明
    public String insureage;

    public String agentMode;

    public String channel;

    public String getProductcode() {
        return productcode;
    }

    public String getProductname() {
        return productname;
    }

    public String getComname() {
        return comname;
    }

    public String getComshortname() {
        return comshortname;
    }

    public String getTuiguangfei() {
        return tuiguangfei;
    }

    public String getContentone() {
        return contentone;
    }

    public String getContenttwo() {
        return contenttwo;
    }

    public String getContentthree() {
        return contentthree;
    }

    public String getCompicture() {
        return compicture;
    }

    public String getFee() {
        return fee;
    }

    public String getApitype() {
        return apitype;
    }

    public String getApiurl() {
        return apiurl;
    }

    public String getProductlistimg() {
        return productlistimg;
    }

    public void setProductlistimg(String productlistimg) {
        this.productlistimg = productlistimg;
    }
}
