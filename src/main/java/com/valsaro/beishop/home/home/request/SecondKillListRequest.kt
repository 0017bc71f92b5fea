/*
 * Request for the seckill list API method; its request type stays at whatever BaseApiRequest sets
 * by default.
 */
package com.valsaro.beishop.home.home.request

import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.beishop.home.home.model.SecondKillListModel

class SecondKillListRequest: BaseApiRequest<SecondKillListModel>() {

    init {
        setApiMethod("beidian.category.seckill.list")
    }
}
