/*
 * Groups signature cards under one title; serialising it needs the list instance itself to be
 * Serializable.
 */
package com.lantania.bdt.dto;

import java.io.Serializable;
import java.util.List;

public class DTOPostCardCategory implements Serializable {
    public String name;                 // 标题
    public List<DTOPostCard> data;      // 签名卡列表
}
