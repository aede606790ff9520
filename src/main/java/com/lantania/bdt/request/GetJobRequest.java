/*
 * Posts company, parent job, product and plan codes plus a job name as JSON to the insure getJob
 * endpoint, with no token in the path.
 */
package com.lantania.bdt.request;

import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class GetJobRequest extends BaseRequest {

    public String compCode;
    public String parentJobCode;
    public String productCode;
    public String planCode;
    public String jobName;

    @Override
    public RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    public String getBody() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("compcode", compCode);
            obj.put("parentjobcode", parentJobCode);
            obj.put("productcode", productCode);
            // planCode goes out under "planscode", and jobName keeps its camel case while the
            // other keys are lower case. Any null field is omitted from the body.
            obj.put("planscode", planCode);
            obj.put("jobName", jobName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    @Override
    protected String getPath() {
        return "/msconsumer/api/v1/insure/getJob";
    }
}
