/*
 * POST request to the batch cart-add API method with three entity parameters preset, and its
 * response parsed into ObmCartAddBatchModel.
 */
package com.valsaro.beishop.home.home.request

import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.beishop.home.home.model.ObmCartAddBatchModel

class ObmCartAddBatchRequest : BaseApiRequest<ObmCartAddBatchModel>() {
    init {
        apiMethod = "obm.cart.add.batch"
        requestType = NetRequest.RequestType.POST
        // These values are set at construction, before any parameters a caller adds.
        mEntityParams["group_code"] = 1
        mEntityParams["pay_direct_type"] = 17
        mEntityParams["pay_direct"] = true
    }
}
