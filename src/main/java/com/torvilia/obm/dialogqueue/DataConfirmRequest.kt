/*
 * Declares a POST request whose response is parsed as ObmBaseModel of String, with its API method
 * set at construction.
 */
package com.torvilia.obm.dialogqueue

import com.torvilia.obm.model.ObmBaseModel
import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetRequest

/**
 * 数据确认接口
 */
class DataConfirmRequest : BaseApiRequest<ObmBaseModel<String>>() {

    init {
        setApiMethod("obm.pop.up.privacy.set")
        requestType = NetRequest.RequestType.POST
    }

}
