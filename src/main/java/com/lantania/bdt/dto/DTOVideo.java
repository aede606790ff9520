/*
 * Video post record with author fields, counters, text and attached files. The four counters are
 * ints, while browseNum is a String.
 */
package com.lantania.bdt.dto;

import java.util.List;

public class DTOVideo {
    /**
     * Wraps one file path string; postFileRelationList holds a list of these.
     */
    public static class DataPic {
        public String fileAdress;
    }

    public int likesNum;
    public int qaNum;
    public int replyNum;
    public int shareNum;
    public String loginUserId;
    public String headAddress;
    public String videoAddress;
    public String userId;
    public String userName;
    public String id;
    public String isAppLike;
    /**
     * 内容
     */
    public String content;
    /**
     * 浏览数量
     */
    public String browseNum;
    /**
     * 标题
     */
    public String title;
    /**
     * 副标题
     */
    public String subTitle;
    /**
     * 文件列表
     */
    public List<DataPic> postFileRelationList;

    public String remark2;
}
