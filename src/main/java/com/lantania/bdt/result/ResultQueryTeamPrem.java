/*
 * Result for team premium data: one QueryTeamPrem with display strings and a nested list of
 * ResultList rows, each carrying picture, policyNum, sort, teamcode, teamname and totalPrem as
 * text.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**
 * 服务接口定义类
 *
 */
public class ResultQueryTeamPrem extends BaseResult {

    public QueryTeamPrem data;

    public static class QueryTeamPrem {
        public String currentPicture;
        public String isshowprem;
        public String position;
        public List<ResultList> resultList;
        public String title;

        public static class ResultList {
            public String picture;
            public String policyNum;
            public String sort;
            public String teamcode;
            public String teamname;
            public String totalPrem;
        }

    }
}
