/*
 * Requests the user quantity API method, whose response wraps ObmUserQuantityModel in
 * ObmBaseModel; no request type is set, so the base class default applies.
 */
package com.torvilia.obm.request

import com.torvilia.obm.model.ObmBaseModel
import com.torvilia.obm.model.ObmUserQuantityModel
import com.valsaro.minebex.net.BaseApiRequest

class ObmUserQuantityGet : BaseApiRequest<ObmBaseModel<ObmUserQuantityModel>>(){
    init {
        setApiMethod("obm.user.quantity.get")
    }
}
