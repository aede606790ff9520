/*
 * POSTs an empty body to list study-center folders. The token comes from the public field and is
 * appended to the path as given.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

public class StudyFoldersRequest extends BaseRequest {
    public String token;

    @Override
    protected String getPath() {
        return "/msconsumer/api/studycenter/folders?token=" + token;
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
