/*
 * GET request that fetches share info, parsed as ShopShareInfoGetModel, for one time slot; call
 * setTimeSlotId before sending it.
 */
package com.valsaro.beishop.home.second.request

import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.beishop.home.second.model.ShopShareInfoGetModel

/**
 * 获取weex路由和参数
 */
class ShopShareInfoGetRequest: BaseApiRequest<ShopShareInfoGetModel>() {

    init {
        apiMethod = "beidian.airtemai.supersell.transpond.info"
        requestType = NetRequest.RequestType.GET
    }

    fun setTimeSlotId(timeSlotId: Int) {
        // Sent as the time_slot_id URL parameter.
        mUrlParams["time_slot_id"] = timeSlotId
    }
}
