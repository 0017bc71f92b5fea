/*
 * Declares a POST API request for the privacy set method, whose response is read as ObmBaseModel
 * wrapping a String.
 */
package com.torvilia.obm.home.request

import com.torvilia.obm.model.ObmBaseModel
import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetRequest

class DataConfirmRequest: BaseApiRequest<ObmBaseModel<String>>() {

    init {
        setApiMethod("obm.pop.up.privacy.set")
        requestType = NetRequest.RequestType.POST
    }

}
