/*
 * Team information result describing one team by its picture, code, name, remark and creation
 * time, its leader's name, code and mobile, and its member count.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultTeamInfomation extends BaseResult {

    public TeamInfomation data;

    public static class TeamInfomation {
        public String picture;
        public String code;
        public String name;
        public String leaderName;
        public String remark;
        public String createTime;
        public String teamPersonCount;
        public String leaderCode;
        public String leaderMobile;
    }
}
