/*
 * Groups a notice category's type and title with its list of named protocol links.
 */
package com.lantania.bdt.dto;

import java.util.List;

public class DTOPrdProtocol {
    public String type; // 投保须知类别
    public String title; // 投保须知标题
    public List<ProtocolItem> items; // 协议列表

    public static class ProtocolItem {
        public String name; // 协议名称
        public String ref; // 协议链接
    }
}
