/*
 * Builds a GET request for the personal center info API method, whose response is parsed into
 * MineModel.
 */
package com.torvilia.obm.mine.request

import com.torvilia.obm.mine.model.MineModel
import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetRequest

class MineHomeRequest : BaseApiRequest<MineModel>() {
    init {
        setApiMethod("obm.personal.center.info.get")
        requestType = NetRequest.RequestType.GET
    }
}
