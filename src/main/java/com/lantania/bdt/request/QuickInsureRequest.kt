/*
 * Builds a POST to the quick-insure path. Its JSON body holds comName under the key "comname" and
 * the page number, which defaults to 0. If a put throws, the error is printed and the partly
 * filled object is still sent.
 */
package com.lantania.bdt.request

import com.lantania.bdt.http.BaseRequest
import com.lantania.bdt.http.RequestType
import org.json.JSONException
import org.json.JSONObject

class QuickInsureRequest : BaseRequest() {
    var page = 0
    var comName: String = ""

    override fun getRequestType(): RequestType {
        return RequestType.POST
    }

    override fun getPath(): String {
        return "/msconsumer/api/v1/home/quickToInsure"
    }

    override fun getBody(): String {
        val param = JSONObject()
        try {
            param.put("comname", comName)
            param.put("page", page)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return param.toString()
    }
}
