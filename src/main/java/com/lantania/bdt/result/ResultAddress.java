/*
 * Region list response where each DataBean holds a region's name, code, leaf flag, level and a
 * province code, all private and reached through accessors; level has no getter or setter.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**
 * 省级数据结果
 */
public class ResultAddress extends BaseResult {

    /**
     * regionname : 河北省
     * regioncode : 130000
     * isleaf : true
     * level : 1
     */

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String regionname;
        private String regioncode;   // 市级编码为省级编码
        private boolean isleaf;
        private String level;
        /**
         * Not among the sample keys above; setProvinceCode lets callers attach the parent province
         * to a region.
         */
        private String provinceCode;

        /**
         * Returns the same regioncode as getRegioncode, so a city entry reports its own region
         * code here.
         */
        public String getCityCode() {
            return regioncode;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getRegioncode() {
            return regioncode;
        }

        public String getRegionname() {
            return regionname;
        }

        public boolean isleaf() {
            return isleaf;
        }

        public void setIsleaf(boolean isleaf) {
            this.isleaf = isleaf;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public void setRegioncode(String regioncode) {
            this.regioncode = regioncode;
        }

        public void setRegionname(String regionname) {
            this.regionname = regionname;
        }
    }
}
