/*
 * Result describing one team member: an activity flag, an Info block of seven strings and a list
 * of PerformResult entries from the scrollPickerView package.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;
import com.lantania.bdt.widget.scrollPickerView.PerformResult;

import java.util.List;

/**
 * 服务接口定义类
 */
public class ResultQueryTeamMemberInfo extends BaseResult {

    public QueryTeamMemberInfo data;

    public static class QueryTeamMemberInfo {

        /**
         * A plain boolean, so an unset value reads as false.
         */
        public boolean activeIsEfect;

        public Info info;

        public List<PerformResult> performResult;

        public static class Info {
            public String createTime;
            public String lastLoginTime;
            public String lastOrderTime;
            public String mobile;
            public String picture;
            public String realName;
            public String registTime;
        }
    }
}
