package com.lantania.bdt.dto;

import java.util.List;

/**
 * 学习中心文件专辑
 */
public class DTOStudyPageInfo {
    /**
     * 文件夹ID
     */
    public int folderId;
    /**
     * 所有文章列表信息
     */
    public List<DTOStudyArticleItem> articles;
}
