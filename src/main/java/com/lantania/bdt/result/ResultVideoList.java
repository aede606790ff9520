/*
 * Audio and video list result on BaseCommunityResult, holding DTOVideo entries in data.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.dto.DTOVideo;
import com.lantania.bdt.http.BaseCommunityResult;

import java.util.List;

/**
 * 获取音视频列表结果
 */
public class ResultVideoList extends BaseCommunityResult {

    public List<DTOVideo> data;


}
