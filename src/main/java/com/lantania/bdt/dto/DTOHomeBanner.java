/*
 * Holds one home-page banner as plain string fields: identity, name, notes, picture, order,
 * edition, address, link and image url.
 */
package com.lantania.bdt.dto;

/**
 * 首页Banner
 */

public class DTOHomeBanner {
    public String id;//": "4",
    public String name;//": "什么",
    public String remarks;//": "备注",
    public String picname;//": "路由器",
    public String orders;//": null,
    public String edition;//": "1",
    public String address;//": "后面的",
    public String link;//": "域名加固",
    public String imageUrl;
}
