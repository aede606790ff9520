/*
 * Posts an empty body with the order number in the lower-case query parameter orderno. No user
 * token is attached, and an unset orderNo yields "orderno=null".
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

public class UploadIdCardImageRequest extends BaseRequest {

    public String orderNo;

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/order/uploadIdCardImage?orderno="+orderNo;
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
