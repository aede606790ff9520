/*
 * Result whose data field holds one DTOProductDetail, null until assigned.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.dto.DTOProductDetail;
import com.lantania.bdt.http.BaseResult;

/**
 * 服务接口定义类
 *
 */
public class ResultProductDetail extends BaseResult {
    public DTOProductDetail data;
}
