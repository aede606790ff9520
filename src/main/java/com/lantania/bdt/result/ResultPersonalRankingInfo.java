/*
 * Result holder for one record of five public strings, so rank and achievement values need parsing
 * before any arithmetic.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultPersonalRankingInfo extends BaseResult {
    public PersonalRankingInfoData data;

    public static class PersonalRankingInfoData {
        public String agentName;
        public String monRank;
        public String monachievement;
        public String yearAchievement;
        public String yearRank;
    }
}
