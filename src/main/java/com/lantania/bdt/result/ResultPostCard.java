/*
 * Result whose data field holds a list of DTOPostCardCategory entries, null until assigned.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.dto.DTOPostCardCategory;
import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**
 * 服务接口定义类
 */
public class ResultPostCard extends BaseResult{
    public List<DTOPostCardCategory> data;
}
