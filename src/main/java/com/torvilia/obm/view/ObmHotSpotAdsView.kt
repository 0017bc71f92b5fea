package com.torvilia.obm.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.minebex.ad.Ads
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.views.HotspotImageView

/**
 * A row of hot-spot ad images sharing the screen width less screenPadding (design px, half-dp),
 * each as wide as its share of the ads' widths and as tall as its own aspect ratio.
 */
class ObmHotSpotAdsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    var screenPadding = 0

    fun bindAds(ads: List<Ads>?) {
        removeAllViews()
        // Ads without a positive width and height are dropped, which also keeps the divisions
        // below from dividing by zero.
        val shown = ads?.filter { it.width > 0 && it.height > 0 }
        if (shown.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        val available = BeidianUtils.getScreenWidth(context) - BeidianUtils.halfDpToPx(screenPadding)
        val totalWidth = shown.sumOf { it.width }
        shown.forEach { ad ->
            val width = available * ad.width / totalWidth
            val image = HotspotImageView(context)
            // Height keeps the ad's aspect: a 300x150 ad drawn 300 px wide is 150 px tall.
            addView(image, LayoutParams(width, width * ad.height / ad.width))
            ImageLoader.with(context).load(ad.img).into(image)
            image.setData(ad)
        }
    }
}
