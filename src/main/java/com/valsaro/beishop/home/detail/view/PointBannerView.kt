/*
 * A banner that shows a hot-sell rank entry from PdtDetail. bindHotSellRank fills the icon and
 * text and, when a target link exists, adds a click listener that opens the link and reports a
 * click event.
 */
package com.valsaro.beishop.home.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.extension.eventClick
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.detail.request.PdtDetail

class PointBannerView : LinearLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.pdt_point_banner_view_layout, this)
    }

    fun bindHotSellRank(detail: PdtDetail?) {
        // Returns without changes when detail or its rank info is null, so the banner keeps its
        // earlier content.
        val hotSellRankInfo = detail?.mHotSellRankInfo ?: return
        findViewById<ImageView>(R.id.iv_icon)?.let {
            it.loadImgByUrl(hotSellRankInfo.icon)
        }
        findViewById<TextView>(R.id.tv_title)?.text = hotSellRankInfo.desc
        // No click listener is set when target is null, so a banner without a link does nothing on
        // click.
        hotSellRankInfo.target?.let {
            setOnClickListener(PointBannerClickListener(it, hotSellRankInfo, this, detail))
        }
    }

    /**
     * Keeps the rank info and detail so that a click can open the link and report the product's
     * item id.
     */
    private class PointBannerClickListener(
        private val target: String,
        private val rankInfo: PdtDetail.HotSellRankInfo,
        private val bannerView: PointBannerView,
        private val detail: PdtDetail
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // Opens the link from rankInfo; target holds the same value, taken from the same
            // rankInfo when the listener was built.
            UrlRouter.openUrl(bannerView.context, rankInfo.target)
            // Reports the click with an event name and the product's iid.
            eventClick(target) {
                "e_name" to "APP商详_榜单入口点击"
                "item_id" to detail.iid
            }
        }

    }
}
