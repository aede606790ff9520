package com.lantania.bdt.dto;

/**
 * 新闻图片
 */

public class DTONewsItem {

    /**
     * time : 2017年9月23日
     * title : 今日看点：王者荣耀 1200万 权志龙
     * countComment : 23
     * countView : 275885
     * countShare : 2321
     */

    public String time;
    public String title;
    public String url;

    /**
     * Image address loaded from the network.
     */
    public String imageNetUrl; // 网络url

    /**
     * Counts are ints, while the sample time is a text date.
     */
    public int countComment;
    public int countView;
    public int countShare;
}
