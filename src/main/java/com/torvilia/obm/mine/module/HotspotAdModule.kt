/*
 * Shows a list of Ads in an ObmHotSpotAdsView, optionally offsetting it by a 16dp margin chosen by
 * adPosition before handing the ads to bindAds.
 */
package com.torvilia.obm.mine.module

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.torvilia.obm.view.ObmHotSpotAdsView
import com.valsaro.minebex.ad.Ads
import com.valsaro.beishop.bdbase.dpToPx
import com.valsaro.beishop.mine.R

class HotspotAdModule(context: Context?, parent: ViewGroup)
    : BaseModule<List<Ads>>(context, parent) {
    /**
     * 0 leaves the margins untouched, 1 adds a top margin, 2 a bottom margin, and other values
     * change nothing; set it before updateModel, since onBind reads it.
     */
    var adPosition = 0
    private val hotspotView = itemView.rv<ObmHotSpotAdsView>(R.id.ad_hotspot)

    override fun getLayoutId() = R.layout.mine_home_hotspot_ad_module

    override fun onBind(model: List<Ads>) {
        hotspotView.screenPadding = 32
        if (adPosition != 0) {
            val layoutParams = hotspotView.layoutParams as FrameLayout.LayoutParams
            when (adPosition) {
                1 -> layoutParams.topMargin = dpToPx(16f)
                2 -> layoutParams.bottomMargin = dpToPx(16f)
                else -> {
                }
            }
            hotspotView.layoutParams = layoutParams
        }
        hotspotView.bindAds(model as MutableList<Ads>?)
    }

    companion object

}
