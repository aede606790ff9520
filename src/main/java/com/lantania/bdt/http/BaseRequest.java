/*
 * Base for API requests. Subclasses supply the path, body and method. buildUrl joins the chosen
 * host, the path, and the common source, sign and version parameters.
 */
package com.lantania.bdt.http;

import com.lantania.bdt.prefs.UrlConfig;

import java.util.Map;

public abstract class BaseRequest {

    protected String baseUrl;
    protected boolean useConfigHost = true; //是否使用配置的host,默认true

    protected String signKey = "xxxx";

    public  RequestType requestType = RequestType.POST;//请求方式(默认为post请求)

    /**
     * Extra headers; execute2 adds them to the request, while uploadFiles does not.
     */
    public Map<String, String> headers;

    /**
     * Subclasses override this to send a plain body; true makes execute2 encrypt a POST body and
     * decrypt its reply.
     */
    public boolean isEncrypted() {
        return true;
    }

    /**
     * Common parameters are joined with '&' when the path already has a query, so 'list?page=2'
     * becomes 'list?page=2&source=android&...'. This call also refreshes requestType, so that
     * field is current only after buildUrl runs.
     */
    public String buildUrl() {
        String url = this.resolveBaseUrl() + getPath();
        if (url.contains("?")) {
            url += "&" + buildCommonParams();
        } else {
            url += "?" + buildCommonParams();
        }

        requestType = getRequestType();
        return url;
    }

    /**
     * Overwrites baseUrl on every call, replacing any value set earlier.
     */
    protected String resolveBaseUrl() {
        if (useConfigHost) {
            baseUrl = UrlConfig.baseUrl;
        } else {
            baseUrl = UrlConfig.policyHostUrl;
        }
        return baseUrl;
    }

    protected String buildCommonParams() {
        return "source=android&sign=" + signKey + "&version=74";
    }

    @Override
    public String toString() {
        return super.toString();
    }

    protected abstract String getPath();

    public abstract String getBody();

    public abstract RequestType getRequestType();
}
