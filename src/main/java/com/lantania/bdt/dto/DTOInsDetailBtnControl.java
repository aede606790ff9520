package com.lantania.bdt.dto;

/**
 * 保单列表按钮控制
 */
public class DTOInsDetailBtnControl {
    /**
     * Codes arrive as strings.
     */
    public String displayType; // 1-H5 2-native 3-微信小程序
    public String targetType; // 1-同一页面刷新 2-新开页面
    /**
     * Empty when displayType is 3.
     */
    public String link; // 当标识（displayType）为3时，该参数未空
    public String message; // 如需显示提示信息，需提供此参数，标识后续步骤该如何操作，如：提示操作方法；不启用时，该参数为空（比如：条款确认之前让APP弹出一个提示框）
}
