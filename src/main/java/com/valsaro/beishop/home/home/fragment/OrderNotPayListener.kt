/*
 * Handles the lookup of unpaid orders. On a successful call that carries data, it clears the
 * fragment's needCheckNotPayInfo flag and shows a cart-pay alert popup. A failed result, missing
 * data or an error instead falls through to the fragment's requestPushInfo. The error path does
 * not clear the flag.
 */
package com.valsaro.beishop.home.home.fragment

import com.valsaro.minebex.model.net.request.SimpleListener
import com.valsaro.minebex.utils.ErrorHandler
import com.valsaro.beishop.bdbase.bdmessage.MessagePopup
import com.valsaro.beishop.bdbase.bdmessage.model.OrderNotPayInfoResult

internal class OrderNotPayListener(private val fragment: HomeFirstPageFragment) : SimpleListener<OrderNotPayInfoResult>() {

    override fun onSuccess(result: OrderNotPayInfoResult?) {
        result as OrderNotPayInfoResult
        fragment.needCheckNotPayInfo = false
        if (result.success && result.data != null) {
            MessagePopup().setBizType("BIZ_TYPE_CART_PAY_ALERT").show(result.data)
        } else {
            fragment.requestPushInfo()
        }

    }

    override fun onError(e: Exception?) {
        ErrorHandler.handleError(e)
        fragment.requestPushInfo()
    }
}
