/*
 * Holds the payment setup for one order: order and trace numbers, times, product, total premium,
 * share info and the available pay channels.
 */
package com.lantania.bdt.dto;

import java.util.List;

public class DTOInitPayInfo {
    public String orderno; //订单编号
    public String traceId; // 投保追溯号
    public String systemtime;
    public String productname;
    public String totalpremuim; // 总保费
    public String createtime;
    public String expiretime;
    public DTOShareInfo shareinfo;//分享信息 data

    public List<DTOPayChannel> payins;
}
