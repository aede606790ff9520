/*
 * Community response for adding a video comment, adding nothing to its base class.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseCommunityResult;

public class ResultAddVideoComment extends BaseCommunityResult {
}
