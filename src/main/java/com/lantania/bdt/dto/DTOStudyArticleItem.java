package com.lantania.bdt.dto;

import com.lantania.bdt.result.ResultStudyCenterCategory;

/**
 * 学习中心文章列表项
 */
public class DTOStudyArticleItem {
    /**
     * 文章ID
     */
    public int id;
    /**
     * 文章标题
     */
    public String title;
    /**
     * 文章封面图片
     */
    public String coverphoto;
    /**
     * 详情URL
     */
    public String detailurl;
    /**
     * 文章标签
     */
    public ResultStudyCenterCategory.StudyType type;
}
