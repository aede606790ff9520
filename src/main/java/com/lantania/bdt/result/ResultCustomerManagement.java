/*
 * Response carrying one data object with three parts: holiday reminder details, a count of
 * birthday customers, and a customer list with id, name, sex and phone. Every field is private and
 * is only read through getters, and nothing in these classes assigns them.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**
 * 客户管理首页 (hx/salecustom/list): 生日/节日提醒数量和客户列表
 */
public class ResultCustomerManagement extends BaseResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private HolidayBean holiday;
        /**
         * An int, so it reads 0 when never set, and a caller cannot tell that apart from a real
         * count of zero.
         */
        private int birthdayCustomNum;
        private List<ListBean> list;

        public HolidayBean getHoliday() {
            return holiday;
        }

        public int getBirthdayCustomNum() {
            return birthdayCustomNum;
        }

        /**
         * Hands back the stored list itself, not a copy, or null when no list was set, so callers
         * must check before iterating.
         */
        public List<ListBean> getList() {
            return list;
        }

        public static class HolidayBean {
            private String holidayName;
            private String holidayDate;
            private boolean isholiday;
            private int holidayNum;

            public String getHolidayName() {
                return holidayName;
            }

            public String getHolidayDate() {
                return holidayDate;
            }

            public boolean isIsholiday() {
                return isholiday;
            }

            public int getHolidayNum() {
                return holidayNum;
            }
        }

        public static class ListBean {
            private int id;
            private String saleName;
            private String sex;
            private String phone;

            public int getId() {
                return id;
            }

            public String getSaleName() {
                return saleName;
            }

            public String getSex() {
                return sex;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
}
