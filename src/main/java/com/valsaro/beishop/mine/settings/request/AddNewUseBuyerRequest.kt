/*
 * Request that sends the "minebex.module.member.real.name.verify" API method as a POST and expects
 * a CommonData response.
 */
package com.valsaro.beishop.mine.settings.request

import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.beishop.bdbase.BdBaseRequest

class AddNewUseBuyerRequest :BdBaseRequest<CommonData>(){
    init {
        apiMethod = "minebex.module.member.real.name.verify"
        setRequestType(NetRequest.RequestType.POST)
    }
}
