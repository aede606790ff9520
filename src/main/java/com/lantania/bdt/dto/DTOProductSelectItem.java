package com.lantania.bdt.dto;

import java.io.Serializable;

/**
 * 需要下拉的项数据
 */
public class DTOProductSelectItem implements Serializable{
    /**
     * 投保元素的码名称
     */
    public String detail_name;
    /**
     * 投保元素的码Id
     */
    public String detail_code;
}
