/*
 * Sets up a request to the obm.search.before API method sent with GET, with the response parsed as
 * HotSearchModel.
 */
package com.torvilia.obm.search.request

import com.torvilia.obm.search.model.HotSearchModel
import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetRequest

/**
 * desc: 搜索前热词/热门词
 */
class GetHotSearchListRequest: BaseApiRequest<HotSearchModel>() {
    init {
        setApiMethod("obm.search.before")
        setRequestType(NetRequest.RequestType.GET)
    }
}
