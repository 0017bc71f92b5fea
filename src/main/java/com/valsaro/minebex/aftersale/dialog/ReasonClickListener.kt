/*
 * Passes a row tap on as that row's position to the adapter's listener; without a listener the tap
 * does nothing.
 */
package com.valsaro.minebex.aftersale.dialog

import android.view.View

internal class ReasonClickListener(private val adapter: AterSaleReasonDialog.AterSaleReasonAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.listener?.let {
            adapter.reasons?.get(position)
            it.onSelect(position)
        }
    }
}
