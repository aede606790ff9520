/*
 * Immutable pair of a label and an amount for one commission detail row; both are fixed at
 * construction.
 */
package com.lantania.bdt.dto;

/**
 * 佣金明细的一行: 名称和金额
 */
public class DTOCommissListChild {

    private String name;
    private String value;

    public DTOCommissListChild(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
