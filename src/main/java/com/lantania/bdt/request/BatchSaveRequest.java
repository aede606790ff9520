/*
 * POSTs caller-prepared batch data to the custom batch-save endpoint, with the stored user token
 * in the query.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

/**
 * 批量保存
 */
public class BatchSaveRequest extends BaseRequest {

    /**
     * Sent unchanged as the body, so it must already be in the format the server expects.
     */
    public String batchData;

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/mycustom/batchsave?token=" + UserPrefs.getUserToken();
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        return batchData;
    }
}
