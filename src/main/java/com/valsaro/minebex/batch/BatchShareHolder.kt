/*
 * Holds the views of one batch-share product row for BatchShareAdapter to bind. It also keeps the
 * adapter and context so that SelectClickListener, which gets only the holder, can reach
 * selectedPositions, maxCount, mListener and a context for the limit message. originPrice is the
 * only view typed nullable, and the adapter uses it with a safe call.
 */
package com.valsaro.minebex.batch

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.compat.R
import com.valsaro.minebex.views.PriceTextView
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView
import com.valsaro.beishop.bdbase.view.VipPriceCommissionView

class BatchShareHolder(itemView: View, val adapter: BatchShareAdapter, var context: Context?) :
    RecyclerView.ViewHolder(itemView) {

    private val selectLayout: FrameLayout = itemView.findViewById(R.id.fl_select)
    val selectIcon: ImageView = itemView.findViewById(R.id.iv_select)
    val productImage: ImageView = itemView.findViewById(R.id.iv_product)
    val mTvTitle: TextView = itemView.findViewById(R.id.tv_title)
    val mTvDesc: TextView = itemView.findViewById(R.id.tv_desc)
    val mVipCommissionView: VipPriceCommissionView =
        itemView.findViewById(R.id.vip_price_commission_view)
    val mLlBuyerPrice: View = itemView.findViewById(R.id.ll_buyer_price)
    val buyerPrice: VariableSizePriceTextView = itemView.findViewById(R.id.price_buyer)
    val originPrice: PriceTextView? = itemView.findViewById(R.id.origin_price_buyer)
}
