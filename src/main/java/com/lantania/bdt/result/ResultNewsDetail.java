/*
 * Result holder for one detail record: DTONewsData carries flags, counts and text, and nests one
 * DTONewsQuestion and one DTONewsShare; every field is public and nothing checks its value.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultNewsDetail extends BaseResult {
    public DTONewsData data;

    public static class DTONewsQuestion {
        public boolean isanswer;  // 是否已答题
        public boolean need_login; // 是否需要登录
        public String qb_code; // 试卷编码
        public String url;
    }

    public static class DTONewsShare {
        public String photo;
        public String subtitle;
        public String title;
    }

    public static class DTONewsData {
        public boolean allow_share; //是否允许分享
        public boolean allow_sign;  //是否允许签到
        public int countView;
        public String createTime;
        public String creator;
        public int id;
        public boolean issign; //是否签到
        public boolean isstore; //是否收藏
        public DTONewsQuestion question;
        /**
         * A plain int, so an unset value also reads as 0, the same as the no-score case.
         */
        public int score; //0:不得分
        public DTONewsShare share_info;
        public String title;
    }
}
