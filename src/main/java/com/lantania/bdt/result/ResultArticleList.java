/*
 * Response whose data is a single DTOStudyPageInfo object.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.dto.DTOStudyPageInfo;
import com.lantania.bdt.http.BaseResult;

public class ResultArticleList extends BaseResult {

    public DTOStudyPageInfo data;
}
