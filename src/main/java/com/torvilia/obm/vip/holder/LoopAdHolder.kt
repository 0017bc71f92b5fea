/*
 * A VipAreaHolder that wraps a LoopHolder. At construction it adds the LoopHolder's view to its
 * container with a 12dp top margin. Each bind sets the loop's side margin to 32 and passes the ads
 * list to it.
 */
package com.torvilia.obm.vip.holder

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.torvilia.obm.ads.LoopHolder
import com.torvilia.obm.vip.R
import com.valsaro.minebex.ad.Ads
import com.valsaro.beishop.bdbase.BeidianUtils

class LoopAdHolder(context: Context?, parent: ViewGroup) : VipAreaHolder<Any>(context, parent) {

    private val container = itemView.findViewById<ViewGroup>(R.id.ads_loop_view_container)

    val loopHolder = LoopHolder(context, container)

    init {
        container.addView(loopHolder.itemView)

        // Expects the added view to carry FrameLayout.LayoutParams; any other type makes the cast
        // throw.
        val layoutParams = loopHolder.itemView.layoutParams as FrameLayout.LayoutParams
        layoutParams.topMargin = BeidianUtils.dpToPx(12f)
        loopHolder.itemView.layoutParams = layoutParams
    }

    override fun getLayoutId(): Int {
        return R.layout.vip_home_loop_ad_module
    }

    override fun onBind(model: Any) {
        // An unchecked cast; the elements must be Ads.
        val ads = model as List<Ads>
        loopHolder.sideMargin = 32
        loopHolder.bindAds(ads)
    }
}
