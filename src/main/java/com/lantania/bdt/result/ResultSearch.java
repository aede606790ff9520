/*
 * Holds product search results in a data list. Each entry's code, name and insUrl are filled from
 * the JSON keys productcode, productname and planbookmakeurl, as the SerializedName annotations
 * map them.
 */
package com.lantania.bdt.result;

import com.google.gson.annotations.SerializedName;
import com.lantania.bdt.http.BaseResult;

import java.util.List;

public class ResultSearch extends BaseResult {

    /**
     * Null until set; getData returns this list itself, not a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("productcode")
        private String code;
        @SerializedName("productname")
        private String name;
        @SerializedName("planbookmakeurl")
        private String insUrl;

        public String getCode() {
            return code;
        }

        public String getInsUrl() {
            return insUrl;
        }

        public String getName() {
            return name;
        }
    }
}
