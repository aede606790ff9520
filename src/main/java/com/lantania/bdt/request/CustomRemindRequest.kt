/*
 * Describes a POST to the custom-remind path with the token in the query string and an empty body.
 * The token must be set before getPath runs.
 */
package com.lantania.bdt.request

import com.lantania.bdt.http.BaseRequest
import com.lantania.bdt.http.RequestType

class CustomRemindRequest : BaseRequest() {

    lateinit var token:String

    override fun getRequestType(): RequestType {
        return RequestType.POST
    }

    override fun getPath(): String {
        return "/msconsumer/api/v1/mycustom/customRemind?token=$token"
    }

    override fun getBody(): String {
        return ""
    }
}
