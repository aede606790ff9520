/*
 * Timeline list result grouped by class. Each DataTimeLine holds a class id, a name and child
 * TimeLineInfo entries.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

public class ResultTimeLineList extends BaseResult {

    public List<DataTimeLine> data;

    public static class DataTimeLine {
        public int class_id;
        public String class_name;
        public List<TimeLineInfo> child;

    }

    public static class TimeLineInfo {
        public String picture;
        public int item_id;
        public String title;
        public String item_detail_url;
        public int class_id;
        public String mod_type;
        public List<String> picList;

        public String content;
        public String agentcode;
        public String agentname;
        public String is_top;
        public String is_rec;
        public String is_audit;
        public String coverurl;
        public String create_time;
        /**
         * Unlike the int counts in ResultShortVideoList, these view, like, share and comment
         * numbers are strings.
         */
        public String view_num;
        public String like_num;
        public String share_num;
        public String comment_num;
    }
}
