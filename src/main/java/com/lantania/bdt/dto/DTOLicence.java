/*
 * Describes one licence type: id, code, name, source table and column names, and display order.
 */
package com.lantania.bdt.dto;

public class DTOLicence {
    public int    id;//": 1,
    public String code;//": "0001",
    public String name;//": "身份证",
    public String tablename;//": "T_LICENCE",
    public String colname;//": "NAME",
    public int    disorder;//": 1
}
