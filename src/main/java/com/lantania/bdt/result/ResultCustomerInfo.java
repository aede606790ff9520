/*
 * Models the answer to the customer-detail request as the inherited result fields plus a data
 * object that wraps one customer record of strings. Callers go from getData() to getCustom() and
 * then to the field getters. Nothing in the class assigns a field, so each one keeps whatever the
 * code that builds the object puts there and is null otherwise.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

/**
 * 客户详情 (v1/mycustom/view)
 */
public class ResultCustomerInfo extends BaseResult {

    /**
     * Stays null unless the object's builder fills it, so getData() can return null and callers
     * must check it before calling getCustom().
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private CustomBean custom;

        public CustomBean getCustom() {
            return custom;
        }

        /**
         * One customer record, flat strings only: dates, codes and names are held as text and
         * never checked or converted here.
         */
        public static class CustomBean {
            private String customname;
            /** 性别代码 / 性别名称 */
            private String sex;
            private String sex1;
            private String mobile;
            /** 证件类型代码 / 证件类型名称 */
            private String idtype;
            private String idtype1;
            private String idno;
            private String email;
            private String qq;
            private String weixin;
            private String birthday;
            /**
             * Each place level comes as two fields, a code and its ...name partner
             * (province/provincename, city/cityname, county/countyname), and the two are read
             * separately.
             */
            private String province;
            private String provincename;
            private String city;
            private String cityname;
            private String county;
            private String countyname;
            private String address;
            /**
             * These two are public and have no getters, so callers read them as fields directly;
             * they sit outside the getter pattern the other fields follow.
             */
            public String occupationname;
            public String occupationlevelname;

            public String getCustomname() {
                return customname;
            }

            public String getSex() {
                return sex;
            }

            public String getSex1() {
                return sex1;
            }

            public String getMobile() {
                return mobile;
            }

            public String getIdtype() {
                return idtype;
            }

            public String getIdtype1() {
                return idtype1;
            }

            public String getIdno() {
                return idno;
            }

            public String getEmail() {
                return email;
            }

            public String getQq() {
                return qq;
            }

            public String getWeixin() {
                return weixin;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getProvince() {
                return province;
            }

            public String getProvincename() {
                return provincename;
            }

            public String getCity() {
                return city;
            }

            public String getCityname() {
                return cityname;
            }

            public String getCounty() {
                return county;
            }

            public String getCountyname() {
                return countyname;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
