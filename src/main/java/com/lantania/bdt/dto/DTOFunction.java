/*
 * Holds one menu entry's title, url, icon, key, login flag and pending add-or-remove type.
 */
package com.lantania.bdt.dto;

/**
 * 功能菜单
 */
public class DTOFunction {
    public String title;
    public String url;
    public String icon;
    public boolean isNeedLogin;
    public String menukey;
    public String optType; // -若该值不为null，则表示需要执行添加或移除操作
}
