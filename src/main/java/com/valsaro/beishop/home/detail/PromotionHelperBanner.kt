/*
 * Drives a promotion-helper banner found under root. bindPromotions fills its text from
 * coupon-activity promotions. A banner click either asks for login or posts PositionHolder(1) on
 * EventBus. The close button hides the banner and sets dismissed, and both clicks log through
 * trackEvent with the item id. Views are looked up once in init, so a layout without the banner
 * leaves banner, text and button null, and every use of them is skipped.
 */
package com.valsaro.beishop.home.detail

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.minebex.android.hbrouter.HBRouter
import com.minebex.common.analyse.AnalyseManager2
import com.valsaro.minebex.account.AccountManager
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.detail.model.PdtToastModel
import com.valsaro.beishop.home.detail.model.PromotionsModel
import com.valsaro.beishop.home.detail.model2.PositionHolder
import de.greenrobot.event.EventBus

class PromotionHelperBanner(mContext: Context, root: ViewGroup, mIid: String) {
    val context: Context
    private val iid: String
    val banner: ViewGroup?
    private val helperText: TextView?
    private val closeButton: ImageView?
    var promotionHelperInfo: String? = null
    var hasPromotionHelper = false
    /**
     * Set to true only by the close button; nothing in this class resets it.
     */
    var dismissed = false
    var toastModel: PdtToastModel? = null
    fun bindPromotions(promotions: List<PromotionsModel?>?) {
        if (promotions != null) {
            // Each matching model overwrites the last one, so the final coupon-activity entry with
            // non-empty helper info wins; null and non-matching entries are skipped.
            for (model in promotions) {
                if (model != null && "promotion_item_coupon_activity" == model.promotionType &&
                    !TextUtils.isEmpty(model.mPromotionHelperInfo)) {
                    promotionHelperInfo = model.mPromotionHelperInfo
                    // Html.fromHtml renders the info's markup for display, while
                    // promotionHelperInfo keeps the raw string.
                    helperText?.text = Html.fromHtml(model.mPromotionHelperInfo)
                }
            }
        }
    }

    fun trackEvent(eventType: String?, eName: String?) {
        val args: MutableMap<String, Any?> = HashMap()
        // Every event carries this fixed router, the given e_name and the banner's item id.
        args["router"] = "obm/product/detail"
        args["e_name"] = eName
        args["item_id"] = iid
        AnalyseManager2.getTracker().onEventWithParams(eventType, args)
    }

    init {
        context = mContext
        iid = mIid
        banner = root.findViewById<View>(R.id.ll_promotion_helper_banner) as ViewGroup?
        helperText = banner?.findViewById<View>(R.id.tv_promotion_helper) as TextView?
        closeButton = banner?.findViewById<View>(R.id.iv_close) as ImageView?
        banner?.setOnClickListener {
            // Without a session the click only opens the login route, and no event is posted or
            // tracked.
            if (!AccountManager.hasSession()) {
                HBRouter.open(context, "beibeiaction://beidian/ask_login")
                return@setOnClickListener
            }
            EventBus.getDefault().post(PositionHolder(1))
            trackEvent("event_click", "商详_底部优惠助手悬浮点击")
        }
        closeButton?.setOnClickListener {
            trackEvent("event_click", "商详_底部优惠助手悬浮关闭")
            dismissed = true
            banner?.visibility = View.GONE
        }
    }
}
