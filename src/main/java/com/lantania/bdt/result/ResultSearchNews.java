/*
 * News search result: data pairs a folder id with the list of matching article items.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.dto.DTOStudyArticleItem;
import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**
 * 新闻搜索结果
 */
public class ResultSearchNews extends BaseResult {
    public DTONewsSearchResult data;

    public static class DTONewsSearchResult {
        public int folderId;
        public List<DTOStudyArticleItem> articles;
    }
}
