/*
 * Result holding team member rows, six strings each, in a public list.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**
 * 服务接口定义类
 */
public class ResultQueryTeamMemberForLeaderList extends BaseResult {

    public List<QueryTeamMemberForLeaderList> data;

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing
     * ResultQueryTeamMemberForLeaderList.
     */
    public class QueryTeamMemberForLeaderList {
        public String agent_code;
        public String agentname;
        public String createTime;
        public String mobile;
        public String policynonum;
        public String totalpremuim;
    }
}
