/*
 * Declares the API request for method "obm.cart.list", whose response is parsed as CommonData.
 */
package com.valsaro.beishop.home.detail.request

import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.net.BaseApiRequest

class AddToObmRequest : BaseApiRequest<CommonData>() {

    init {
        apiMethod = "obm.cart.list"
    }
}
