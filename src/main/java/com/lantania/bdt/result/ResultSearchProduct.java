/*
 * Product search result that carries the matching product center entries as a list in data.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.dto.DTOProductCenter;
import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**
 * 产品搜索结果
 */
public class ResultSearchProduct extends BaseResult {
    public List<DTOProductCenter> data;
}
