/*
 * Sends an empty-bodied POST for the list of salary months. The token comes from a field the
 * caller sets and is placed in the query string; if it is unset, the path ends in "token=null".
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

public class SalaryMonthListRequest extends BaseRequest {
    public String token;

    @Override
    protected String getPath() {
        return "/msconsumer/api/hx/salary/getSalaryMonthList?token=" + token;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        return "";
    }

}
