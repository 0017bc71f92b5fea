/*
 * Builds a String-typed API request on the base API class; getUrl and getRestUrl return customUrl
 * when it is non-empty and otherwise fall back to the base class.
 */
package com.obterel.education.extension.request

import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetRequest

class BaseRequest : BaseApiRequest<String>() {

    @JvmField
    var requestType: NetRequest.RequestType = NetRequest.RequestType.GET

    private var customUrl: String = ""
    private var apiType: Int = 0

    /**
     * Runs after the field initializers above, so the base setters receive apiType 0 and GET.
     */
    init {
        setApiType(apiType)
        setRequestType(requestType)
    }

    /**
     * takeIf on this yields null when customUrl is empty, so the elvis operator falls through to
     * the base URL.
     */
    override fun getRestUrl(): String =
            takeIf { customUrl.isNotEmpty() }?.customUrl ?: super.getRestUrl()

    override fun getUrl(): String =
            takeIf { customUrl.isNotEmpty() }?.customUrl ?: super.getUrl()

}
