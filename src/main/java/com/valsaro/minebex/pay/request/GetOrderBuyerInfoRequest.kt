/*
 * Declares a GET API request for the real-name member list, whose response is parsed into
 * BdTradeOftenUseBuyerBean.
 */
package com.valsaro.minebex.pay.request

import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.minebex.pay.model.BdTradeOftenUseBuyerBean

class GetOrderBuyerInfoRequest : BaseApiRequest<BdTradeOftenUseBuyerBean>() {

    init {
        apiMethod = "minebex.module.member.real.name.list"
        requestType = NetRequest.RequestType.GET
    }

}
