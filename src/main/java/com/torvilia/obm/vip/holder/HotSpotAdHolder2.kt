/*
 * A VipAreaHolder that shows a list of Ads in an ObmHotSpotAdsView from its module layout. Before
 * binding the ads, it sets the view's screenPadding and, depending on position, adds a 16dp top
 * and/or bottom margin. For the margin to apply, position must be set before bind.
 */
package com.torvilia.obm.vip.holder

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.torvilia.obm.view.ObmHotSpotAdsView
import com.torvilia.obm.vip.R
import com.valsaro.minebex.ad.Ads
import com.valsaro.beishop.bdbase.BeidianUtils

class HotSpotAdHolder2(context: Context?, parent: ViewGroup) : VipAreaHolder<Any>(context, parent) {

    private val hotspotView = itemView.findViewById<ObmHotSpotAdsView>(R.id.ad_hotspot)
    var position: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.vip_home_hotspot_ad_module
    }

    override fun onBind(model: Any) {
        // An unchecked cast: the element type is not verified, so the caller must pass a
        // List<Ads>.
        val adList = model as List<Ads>

        hotspotView.screenPadding = 32

        // 0 leaves the margins alone; 1 sets top, 2 sets bottom and 3 sets both. Margins from an
        // earlier bind are not cleared here.
        if (position != 0) {
            // Throws ClassCastException if the hotspot view's params are not
            // FrameLayout.LayoutParams.
            val layoutParams = hotspotView.layoutParams as FrameLayout.LayoutParams
            when(position) {
                1 -> layoutParams.topMargin = BeidianUtils.dpToPx(16f)
                2 -> layoutParams.bottomMargin = BeidianUtils.dpToPx(16f)
                3 -> {
                    layoutParams.topMargin = BeidianUtils.dpToPx(16f)
                    layoutParams.bottomMargin = BeidianUtils.dpToPx(16f)
                }
            }
            hotspotView.layoutParams = layoutParams
        }

        hotspotView.bindAds(adList)
    }

    companion object
}
