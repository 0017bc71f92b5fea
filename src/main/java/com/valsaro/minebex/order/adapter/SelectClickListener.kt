/*
 * Toggles one buyer's isSelect flag on tap and reports the id and new flag through the adapter's
 * callback. It then redraws every row so the icons match.
 */
package com.valsaro.minebex.order.adapter

import android.view.View
import com.valsaro.minebex.pay.model.TradeBuyerInfo

internal class SelectClickListener(private val buyerRef: TradeBuyerInfo?
, private val adapter: RealBuyerSelectAdapter) : View.OnClickListener {

    override fun onClick(v: View?) {
        buyerRef?.apply {
            isSelect = !isSelect
        }
        adapter.onSelectChanged?.invoke(buyerRef?.id?:"",buyerRef?.isSelect)
        adapter.notifyDataSetChanged()
    }
}
