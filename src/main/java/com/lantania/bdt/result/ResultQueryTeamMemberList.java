/*
 * Result holding a list of QueryTeamMemberList rows with agentname, createtime and sort as
 * strings.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**
 * 服务接口定义类
 */
public class ResultQueryTeamMemberList extends BaseResult {

    public List<QueryTeamMemberList> data;

    public static class QueryTeamMemberList {
        public String agentname;
        public String createtime;
        public String sort;
    }

}
