/*
 * Video comment list built on BaseCommunityResult. Each comment names its author, its post, and
 * the parent comment and user it replies to. It also holds the content, a good count, a creation
 * time and a like value, all kept as strings.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseCommunityResult;

import java.util.List;

/**
 * 获取视频评论列表结果
 */
public class ResultVideoCommentList extends BaseCommunityResult {

    public List<DTOVideoComment> data;

    public static class DTOVideoComment {
        public String id;
        public String userId;
        public String userName;
        public String headAddress;
        public String postId;
        public String parentId;
        public String parentName;
        public String parentUserId;
        public String content;
        public String goodNum;
        public String createTime;
        public String like;
    }
}
