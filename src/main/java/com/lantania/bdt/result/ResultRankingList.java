/*
 * Result holding a list of ranking rows; each row's type is one of three RankingType constants,
 * and all its other values are text.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**
 * 服务接口定义类
 */
public class ResultRankingList extends BaseResult {

    public enum RankingType {
        persional, //   个人排名
        province,  //   省份排名
        department//    部门排名
    }

    public static class RankingListData {
        public String achievement;

        public String completionRate;

        public String name;

        public String orgName;

        /**
         * A String, so sorting on it compares characters: "10" comes before "9".
         */
        public String rank;

        public RankingType type;
    }

    public List<RankingListData> data;
}
