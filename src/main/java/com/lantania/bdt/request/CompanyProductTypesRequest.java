/*
 * Fetches the insurance product categories with an empty body. Its path carries fixed source, sign
 * and version parameters and no user token.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

/**
 * 险种类别
 */
public class CompanyProductTypesRequest extends BaseRequest {
    public String unusedValue;


    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/insure/compandprdtypes?source=android&sign=xxxx&version=1";
    }

    @Override
    public String getBody() {
        return "";
    }
}
