/*
 * Team query options: data holds a list of policy conditions and a list of time conditions, each
 * entry a name and code pair. The inner classes are non-static, so each instance needs an
 * enclosing one.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

public class ResultTeamQueryCondition extends BaseResult {

    public TeamQueryCondition data;

    public class TeamQueryCondition {
        public List<policyCondition> policyCondition;
        public List<timeCondtion> timeCondtion;

        public class policyCondition{
            public String name;
            public String code;
        }

        public class timeCondtion{
            public String name;
            public String code;
        }


    }
}
