package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseCommunityResult;

/**
  * 统计文章分享数量
  */

public class ResultCountShare extends BaseCommunityResult {

}
