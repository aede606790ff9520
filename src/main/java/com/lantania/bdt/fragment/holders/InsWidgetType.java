package com.lantania.bdt.fragment.holders;

/**
 * 控件类型
 */
public enum InsWidgetType {

    combobox,  //下拉框
    datebox,   //日期
    hiddenbox, // 隐藏框
    jobbox,    // 职业类控件
    labelbox,  //标签
    numberbox,//数字
    textbox,  //文字
    sexbox,
    multiselectbox
}
