/*
 * User info result giving a show-menu value, an id, a name and an ID number, all strings.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultUserInfo extends BaseResult {

    public DataInfo data;

    public static class DataInfo {
        public String showMenu;
        public String id;
        public String name;
        public String IDNo;
    }
}
