/*
 * Row click handler built on each bind by FansBindSellerAdapter; on click it reads the row's entry
 * at the captured position only when the adapter's callback is set.
 */
package com.valsaro.beishop.mine.account.adapter

import android.view.View

internal class ItemClickListener constructor(private val adapter: FansBindSellerAdapter, private val holder: FansBindSellerAdapter.FansBindSellerViewHolder, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (adapter.callback != null) {
            adapter.recommendList?.get(position)
        }
    }
}
