/*
 * Result holding a list of DTOProductCenter entries in its public data field.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.dto.DTOProductCenter;
import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**
 * 服务接口定义类
 */
public class ResultProduct extends BaseResult {

    public List<DTOProductCenter> data;

}
