/*
 * Response whose data is a list of DTOLiPeiList entries, handed back as the stored list, not a
 * copy.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.dto.DTOLiPeiList;
import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**
 * 我的理赔: 各保险公司的理赔电话
 */
public class ResultLiPeiList extends BaseResult {

    private List<DTOLiPeiList> data;

    public List<DTOLiPeiList> getData() {
        return data;
    }
}
