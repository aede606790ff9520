/*
 * Team order totals: a premium total and a policy count, both kept as strings.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultTeamTotalOrders extends BaseResult {

    public data data;

    public class data {
        public String totalPrem;
        public String policyNum;
    }
}
