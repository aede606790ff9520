package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

/**
 * 保存双录订单: data 为新订单的 traceId
 */
public class ResultCreateOrderVideo extends BaseResult {
    /**
     * Public field with no getter, so callers read it directly; it holds the new order's traceId.
     */
    public String data;
}
