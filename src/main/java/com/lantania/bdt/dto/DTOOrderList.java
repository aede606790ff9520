/*
 * Holds one order row for a list: order and policy numbers, product, people, premium, fee, times,
 * state flags, links and a selection flag. Most fields are public. productcode, apitype,
 * apitypeurl and isCheck are private and reachable only through the accessors. The other getters
 * and setters just read or assign the matching public fields.
 */
package com.lantania.bdt.dto;

/**
 * 订单列表
 */

public class DTOOrderList {
    public String orderno; //订单号
    /**
     * Private, unlike productname beside it, so callers set and read it through setProductcode and
     * getProductcode.
     */
    private String productcode; // 产品编码
    public String productname; // 产品名称
    public String insure_detail_url; // 投保详情url
    public String insure_hebao_url; // 和保跳转地址
    /**
     * A float, unlike the string premium fields, so getTuiguangfei returns 0.0 when no value was
     * set.
     */
    public float tuiguangfei; // 推荐费
    public String createtime; // 创建时间s
    public String expiretime; // 过期时间
    public String totalpremuim;// 总保费
    public String recognizee; // 被投保人
    public String policyholder; // 投保人
    public String state;    // APP 用到的状态 1-投保失败 2-投保成功 3-转化中 4-待支付 5 待转化
    private String apitype; // 机构
    private String apitypeurl; // 机构
    public String policyno; // 保单号
    public String time; // 时间
    public String payflag;  // 支付方式 0-快捷支付 1-在线支付
    public String hebaoflag;  // 是否被和保接管 0-未通过去和保投保 1-通过去和保投保
    public String signflag;  //  签收状态 0-已签收
    public String statename; // 转换状态名称
    /**
     * Starts false for each new row; because the field is private, isCheck() and setCheck are the
     * way to read and change it from outside.
     */
    private boolean isCheck = false; // 是否选中传递
    public String avMessage; // 根据后台状态操作前端响应提示文字
    public String avStyle; // 根据后台状态操作前端响应图标
    public boolean needCardFlag; // 是否需要精灵卡投保s
    public String channel; // 投保渠道
    public String av_state;
    public String confirmUrl;

    public String getApitype() {
        return apitype;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getTotalpremuim() {
        return totalpremuim;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public String getProductname() {
        return productname;
    }

    public String getState() {
        return state;
    }

    public String getTime() {
        return time;
    }

    public String getRecognizee() {
        return recognizee;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getApitypeurl() {
        return apitypeurl;
    }

    public String getSignflag() {
        return signflag;
    }

    public String getStatename() {
        return statename;
    }

    public String getPolicyno() {
        return policyno;
    }

    public String getPolicyholder() {
        return policyholder;
    }

    public String getExpiretime() {
        return expiretime;
    }

    public String getProductcode() {
        return productcode;
    }

    public float getTuiguangfei() {
        return tuiguangfei;
    }

    public String getPayflag() {
        return payflag;
    }

    public void setApitype(String apitype) {
        this.apitype = apitype;
    }

    public void setExpiretime(String expiretime) {
        this.expiretime = expiretime;
    }

    public void setApitypeurl(String apitypeurl) {
        this.apitypeurl = apitypeurl;
    }

    /**
     * Only assigns the string; nothing here checks it against the 1 to 5 codes listed on the
     * field.
     */
    public void setState(String state) {
        this.state = state;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
