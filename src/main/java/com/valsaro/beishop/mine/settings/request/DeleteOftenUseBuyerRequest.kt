/*
 * Request that sends the "minebex.module.member.real.name.delete" API method as a POST. Its
 * response is parsed into CommonData, and it adds no parameters of its own.
 */
package com.valsaro.beishop.mine.settings.request

import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.beishop.bdbase.BdBaseRequest

class DeleteOftenUseBuyerRequest :BdBaseRequest<CommonData>(){
    init {
        apiMethod = "minebex.module.member.real.name.delete"
        setRequestType(NetRequest.RequestType.POST)
    }
}
