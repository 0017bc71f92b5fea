/*
 * Describes an API request that returns a MockConfigModel from the URL given to its constructor,
 * with API type 1.
 */
package com.valsaro.minebex.remotetest.process

import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.remotetest.model.MockConfigModel

class FetchMockConfigRequest(private var targetUrl: String) : BaseApiRequest<MockConfigModel>() {

    init {
        setApiType(1)
    }

    override fun getRestUrl(): String {
        return targetUrl
    }

}
