package com.lantania.bdt.dto;

/**
 * 立即投保模型
 */

public class DTOMakeOrder {
    public String orderno;//订单号
    public String apitype;//保险类型
    public String apitypeurl;//保险类型
    /**
     * Whether the order needs the card before insuring.
     */
    public boolean needCardFlag; // 是否需要精灵卡投保
}
