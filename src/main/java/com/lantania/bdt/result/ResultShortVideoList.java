/*
 * Short video list result. Each DataVideo entry holds the media and cover addresses, the author's
 * code and name, and counts for views, likes, shares and comments.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**
 * 获取短视频列表结果
 */
public class ResultShortVideoList extends BaseResult{

    public List<DataVideo> data;

    public static class DataVideo {
        public int item_id;
        public String mod_type;
        public String description;
        public String picture;
        public String coverurl;
        public String mediaurl;
        /**
         * is_rec, is_top and is_audit are strings, while is_like and is_my are booleans that
         * default to false.
         */
        public String is_rec;
        public String is_top;
        public String is_audit;
        public String agentcode;
        public String agentname;
        public int view_sum;
        public int like_sum;
        public int share_sum;
        public int comment_sum;
        public boolean is_like;
        public String fileid;
        public boolean is_my;
    }
}
