/*
 * Upload result whose data is an int, which defaults to zero when unset.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultUploadIdInfo extends BaseResult{

    public int data;
}
