package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseCommunityResult;

/**
 * 点赞视频结果
 */
public class ResultSetVideoLike extends BaseCommunityResult {
}
