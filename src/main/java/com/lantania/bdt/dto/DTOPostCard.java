/*
 * Describes one signature card as a Serializable, so it can travel inside a DTOPostCardCategory:
 * type, name, title, description, link, thumbnail and scheme.
 */
package com.lantania.bdt.dto;

import java.io.Serializable;

public class DTOPostCard implements Serializable {
    public int type;            // 签名卡类型：0普通签名卡，1启动页签名卡
    public String name;         // 签名卡名称
    public String title;        // 签名卡标题
    public String desc;         // 签名卡描述
    public String link;         // 签名卡跳转链接
    public String thumb;        // 签名卡缩略图
    public String shareUrl;     // 签名卡的scheme
}
