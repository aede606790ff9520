/*
 * Logs a code against a trace id with an empty POST body. traceId, code and the user token all go
 * into the query string as they are, so a null value appears as "null".
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;
import com.lantania.bdt.prefs.UserPrefs;

public class TraceLogRequest extends BaseRequest {

    public String traceId;
    public String code;

    @Override
    protected String getPath() {
        return "/msconsumer/api/insure/trace/log?traceId=" + traceId + "&code=" + code + "&token=" + UserPrefs.getUserToken();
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
