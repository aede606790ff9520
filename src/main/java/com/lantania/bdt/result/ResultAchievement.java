/*
 * Serializable response listing achievement records, each giving the agent, the pay date, the
 * order number, the product and its total premium as strings.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.io.Serializable;
import java.util.List;

public class ResultAchievement extends BaseResult implements Serializable {

    public List<Achievement> data;

    public class Achievement implements Serializable {
        public String agentname;
        public String agentcode;
        public String paydate;
        public String orderno;
        public String productname;
        public String totalpremuim;
    }

}
