/*
 * Receives toolbar clicks; ToolBarButton.ActionClickListener calls only onPurchaseAdd.
 */
package com.valsaro.beishop.home.detail.bottom

interface ToolBarCallback {
    /** 底部加购  */
    fun onPurchaseAdd()

    fun onSecondAction()
}
