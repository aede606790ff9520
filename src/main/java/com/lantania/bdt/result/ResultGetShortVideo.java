/*
 * Extends BaseCommunityResult, not BaseResult, and carries one DTOVideo in data.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.dto.DTOVideo;
import com.lantania.bdt.http.BaseCommunityResult;

/**获取小视频详情
 */

public class ResultGetShortVideo extends BaseCommunityResult {

	public DTOVideo data;
}
