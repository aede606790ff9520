/*
 * Describes one payment channel offered for an order: its state, fee, pay, query and refund urls,
 * display info, type codes and audit fields. fee, id, create_id and update_id are ints and default
 * to 0; the rest are strings and default to null.
 */
package com.lantania.bdt.dto;

public class DTOPayChannel {
    public String state;//": "1",
    public int fee;//": 0
    public String searchurl; // 订单查询地址
    public String refundurl; // 退款查询地址
    public String merchantname; // 商户名称
    public String pictureurl;//": "微信图标地址",
    public String appname;//": "XIAOM5",
    public String caption;//": "微信支付",
    public String platform;//": "TEST",
    public String inscode;//": "TEST",
    public String paytype;//": "00",
    public String caltype;//": "0",
    public String payurl; // 支付地址
    public String fast_payment; // 快捷支付（0-支持 1-不支持）
    public String protocolbook; // 是否需要连接跳转后，再投保？0-需要  1-不需要   微信支付宝：直接投保即可
    public int id;
    public int create_id;
    public String create_time;
    public int update_id;
    public String update_time;
    public String insname;
}
