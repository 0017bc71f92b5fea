/*
 * Request for API method obm.mart.home.get, parsed as ObmMartHomeBean; setPage adds a page URL
 * parameter and returns this for chaining.
 */
package com.valsaro.obm.home.request

import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.obm.home.model.ObmMartHomeBean

class ObmMartHomeGet : BaseApiRequest<ObmMartHomeBean>() {
    init {
        setApiMethod("obm.mart.home.get")
    }

    fun setPage(page: Int): ObmMartHomeGet {
        mUrlParams["page"] = page
        return this
    }
}
