/*
 * Entry banner for the weekly sell ranking: a title icon, an arrow, a background image and a
 * ViewFlipper holding one SellPKFlipperItem per rank item. setRankInfo rebuilds the flipper on
 * every call and makes the whole view clickable. A tap routes to the ranking target, then records
 * a tracking event carrying the text of the row the flipper is currently showing.
 */
package com.valsaro.beishop.home.second.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ViewFlipper
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.extension.loadIconPromotion
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.second.model.SuperSellList
import java.util.HashMap

class SellPKView: LinearLayout {

    private var rootView: View? = null

    private var titleIcon: ImageView? = null

    private var flipper: ViewFlipper? = null

    private var nextButton: ImageView? = null

    private var background: ImageView? = null

    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_sell_pk, this)
        titleIcon = rootView?.findViewById(R.id.iv_title_icon)
        flipper = rootView?.findViewById(R.id.flipper)
        nextButton = rootView?.findViewById(R.id.iv_next)
        background = rootView?.findViewById(R.id.iv_bg)
    }

    /** One flipper row per rank item (flipping when there are several); a tap opens the rank target. */
    fun setRankInfo(dynamics: SuperSellList.RankDynamics) {
        dynamics.mLogo?.let { titleIcon?.loadIconPromotion(it) }
        dynamics.mRightArrow?.let { nextButton?.loadIconPromotion(it) }
        dynamics.mBgImg?.let { background?.loadIconPromotion(it) }
        // Clearing first keeps repeated calls from stacking old rows; null entries in mItems are
        // dropped.
        flipper?.removeAllViews()
        dynamics.mItems?.filterNotNull()?.forEach { flipper?.addView(SellPKFlipperItem(context).apply { bind(it) }) }
        // Flips only with two or more rows; with zero or one row the flipper stays still.
        if ((flipper?.childCount ?: 0) > 1) flipper?.startFlipping() else flipper?.stopFlipping()
        // Replaces any earlier listener, so a tap uses the latest dynamics.
        setOnClickListener(RankClickListener(this, dynamics))
    }

    class RankClickListener(
            private val pkView: SellPKView,
            private val dynamics: SuperSellList.RankDynamics
    ): View.OnClickListener {

        /**
         * Routes first, then tracks. Rows that are not SellPKFlipperItem are not tracked, and a
         * row with no text is sent as an empty state.
         */
        override fun onClick(v: View?) {
            UrlRouter.handleTarget(pkView.context, dynamics.mTarget)
            pkView.getFlipper()?.let {
                val currentView = it.currentView
                if (currentView is SellPKFlipperItem) {
                    val text = currentView.getText()
                    trackState(text ?: "")
                }
            }

        }
    }

    private fun getFlipper(): ViewFlipper? {
        return flipper
    }

    companion object {

        /**
         * Records the ranking entry event with the fixed router path and the given state text.
         */
        fun trackState(state: String) {
            val map = HashMap<String, Any>()
            map["router"] = "bd/super_sale/home"
            map["state"] = state
            PageTracker.getInstance().trackEvent("卖货周榜入口", map)
        }
    }
}
