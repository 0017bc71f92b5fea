/*
 * POST request to the buy-now precheck API method, with its response parsed into
 * BuyNowPreCheckData.
 */
package com.valsaro.beishop.home.home.request

import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.beishop.home.home.model.BuyNowPreCheckData

class BuyNowPreCheckRequest: BaseApiRequest<BuyNowPreCheckData>() {

    init {
        setRequestType(NetRequest.RequestType.POST)
        setApiMethod("obm.item.detail.buy.now.precheck")
    }
}
