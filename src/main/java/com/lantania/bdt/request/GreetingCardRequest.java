/*
 * Sends an empty-bodied POST to a greeting card JSP page and reports isEncrypted as false; it has
 * no fields and attaches no token.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

public class GreetingCardRequest extends BaseRequest {

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    protected String getPath() {
        return "/msconsumer/bxb/greetingCard.jsp";
    }

    @Override
    public boolean isEncrypted() {
        return false;
    }

    @Override
    public String getBody() {
        return "";
    }

}
