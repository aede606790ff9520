/*
 * Pairs a customer's basic details, held in the nested CustomBean as name and mobile, with a list
 * of DTOOrderList entries; both parts are set and read through plain accessors.
 */
package com.lantania.bdt.dto;

import java.io.Serializable;
import java.util.List;

public class DTOCustomerDetail {


    private CustomBean custom;
    private List<DTOOrderList> customOrderList;

    public CustomBean getCustom() {
        return custom;
    }

    public List<DTOOrderList> getCustomOrderList() {
        return customOrderList;
    }

    public void setCustom(CustomBean custom) {
        this.custom = custom;
    }

    public void setCustomOrderList(List<DTOOrderList> customOrderList) {
        this.customOrderList = customOrderList;
    }

    /**
     * Static nested class, so it needs no outer instance and can be created and serialized on its
     * own.
     */
    public static class CustomBean implements Serializable {

        private String customname;
        private String mobile;

        public String getCustomname() {
            return customname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setCustomname(String customname) {
            this.customname = customname;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
