/*
 * Holds one phone contact; DatabaseManager stores each field as a column, and Serializable lets it
 * be put in an Intent or Bundle.
 */
package com.lantania.bdt.dto;

import java.io.Serializable;

/**
 * 手机联系人 (通讯录导入列表的一行, 本地缓存在 DatabaseManager)
 */
public class DTOContact implements Serializable {

    private String name;
    private String phone;
    /**
     * 通讯录数据版本 (DATA_VERSION)
     */
    private int version;
    /**
     * 是否已导入为客户
     */
    private boolean isImport;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isImport() {
        return isImport;
    }

    public void setImport(boolean isImport) {
        this.isImport = isImport;
    }
}
