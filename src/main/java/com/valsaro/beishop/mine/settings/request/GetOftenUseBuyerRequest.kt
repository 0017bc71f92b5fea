/*
 * Request for the "minebex.module.member.real.name.list" API method, with the response parsed into
 * OftenUseBuyerBean.
 */
package com.valsaro.beishop.mine.settings.request

import com.valsaro.beishop.bdbase.BdBaseRequest
import com.valsaro.beishop.mine.settings.model.OftenUseBuyerBean

class GetOftenUseBuyerRequest :BdBaseRequest<OftenUseBuyerBean>(){
    init {
        apiMethod = "minebex.module.member.real.name.list"
    }
}
