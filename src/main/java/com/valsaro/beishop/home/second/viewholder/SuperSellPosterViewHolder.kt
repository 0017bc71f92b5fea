/*
 * Binds one product from the super-sell list into a poster-style row: image, one status tag,
 * promotion chips, title with icons, real-sale count, a price block that depends on the user type,
 * a start-time price color, an activity footer, a sold-out badge, a background image and an
 * activity header. Every view is looked up once in init. bind then sets each section's content and
 * visibility from a SuperSellProductModel, hiding a section when its data is absent. A tap
 * notifies the optional PosterTimerCallback, records a tracking event with the adapter's tab and
 * page data, then opens either the model's jump target or the product detail route.
 */
package com.valsaro.beishop.home.second.viewholder

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.minebex.android.hbrouter.HBRouter
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.minebex.utils.TimeUtils
import com.valsaro.minebex.views.PriceTextView
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.LoginTypeManager
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.view.PromotionLayout
import com.valsaro.beishop.bdbase.view.RoundCornerLayout
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView
import com.valsaro.beishop.bdbase.view.VipPriceCommissionView
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.second.adapter.SuperSellHomeListAdapter
import com.valsaro.beishop.home.second.model.SuperSellProductModel
import com.valsaro.minebex.analyse.PageTracker
import java.util.HashMap
import java.util.Locale

/**
 * 海报样式
 */
open class SuperSellPosterViewHolder(view: View,
                                     private val adapter: SuperSellHomeListAdapter):
        BaseSuperSellViewHolder(view) {

    /**
     * Hook run at the start of each item tap in onItemClick. It is set through setCallback, which
     * replaces any earlier one.
     */
    interface PosterTimerCallback {
        fun onTimerEnd()
    }

    /**
     * All views are found once in init from the holder's root view; bind only changes their
     * content and visibility.
     */
    private lateinit var image: ImageView
    private lateinit var tagImage: ImageView
    private lateinit var bottomTagImage: ImageView
    private lateinit var saleOutImage: ImageView
    private lateinit var title: TextView
    private lateinit var promotionLayout: PromotionLayout
    private lateinit var sellCountContainer: LinearLayout
    private lateinit var sellCount: TextView
    private lateinit var vipPriceView: VipPriceCommissionView
    private lateinit var buyerPriceContainer: LinearLayout
    private lateinit var buyerPrice: VariableSizePriceTextView
    private lateinit var originPrice: PriceTextView
    private lateinit var bottomContainer: RelativeLayout
    private lateinit var tagPrefix: TextView
    private lateinit var tagTitle: TextView
    private lateinit var hotSellIcon: ImageView
    private lateinit var rightButton: TextView
    private lateinit var maskView: View
    private lateinit var bgContainer: RoundCornerLayout
    private lateinit var productBg: ImageView
    private lateinit var activityTitleLayout: ConstraintLayout
    private lateinit var activityIcon: ImageView
    private lateinit var activityText: TextView
    private lateinit var sellerMask: View
    private lateinit var buyerMask: View

    private var callback: PosterTimerCallback? = null

    fun setCallback(callback: PosterTimerCallback) {
        this.callback = callback
    }

    init {
        image = view.findViewById(R.id.iv_img)
        tagImage = view.findViewById(R.id.iv_img_tag)
        bottomTagImage = view.findViewById(R.id.iv_bottom_tag)
        saleOutImage = view.findViewById(R.id.iv_sale_out)
        title = view.findViewById(R.id.tv_title)
        promotionLayout = view.findViewById(R.id.pl_promotion)
        sellCountContainer = view.findViewById(R.id.ll_sell_count_container)
        sellCount = view.findViewById(R.id.tv_sell_count)
        vipPriceView = view.findViewById(R.id.vip_price_commission_view)
        buyerPriceContainer = view.findViewById(R.id.ll_buyer_price_container)
        buyerPrice = view.findViewById(R.id.vpt_price_buyer)
        originPrice = view.findViewById(R.id.origin_price_buyer)
        bottomContainer = view.findViewById(R.id.rl_bottom_container)
        tagPrefix = view.findViewById(R.id.tv_tag_prefix_info)
        tagTitle = view.findViewById(R.id.tv_tag_title_info)
        hotSellIcon = view.findViewById(R.id.iv_hot_sell_count)
        rightButton = view.findViewById(R.id.tv_right_btn)
        maskView = view.findViewById(R.id.view_mask)
        bgContainer = view.findViewById(R.id.rcl_bg_container)
        productBg = view.findViewById(R.id.iv_pdt_bg)
        activityTitleLayout = view.findViewById(R.id.cl_activity_title)
        activityIcon = view.findViewById(R.id.iv_activity_title_icon)
        activityText = view.findViewById(R.id.tv_activity_title_text)
        sellerMask = view.findViewById(R.id.view_mask_seller)
        buyerMask = view.findViewById(R.id.view_mask_buyer)
    }

    fun bind(position: Int, data: Any?) {
        // Anything that is not a SuperSellProductModel leaves the row untouched.
        val model: SuperSellProductModel = data as? SuperSellProductModel ?: return
        ImageLoader.with(appContext).load(model.mImg).prepare().into(image)

        // Status icon, should be only one icon.
        val tags = model.mIconPromotions
        val tagImage = this.tagImage
        if (tags.isNullOrEmpty()) {
            tagImage.visibility = View.GONE
        } else {
            tagImage.visibility = View.VISIBLE
            // Only the first status icon is shown. Its given width and height are halved and used
            // as dp, so 72 x 36 becomes 36 x 18 dp.
            val tag = tags[0]
            val layoutParams = tagImage.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = CommonUtil.dpToPxAppContext(tag.mIconWidth / 2F)
            layoutParams.height = CommonUtil.dpToPxAppContext(tag.mIconHeight / 2F)
            tagImage.layoutParams = layoutParams
            ImageLoader.with(appContext).load(tag.mIcon).into(tagImage)
        }
        val promotions = model.iconPromotions
        if (promotions.isNullOrEmpty()) {
            promotionLayout.visibility = View.GONE
        } else {
            // set gradient icon res id
            for (promotion in promotions) {
                // Promotions of type gradient get the gold gradient drawable before the layout
                // reads the list; null entries are skipped here and passed on unchanged.
                if (promotion != null
                        && TextUtils.equals("gradient", promotion.type)) {
                    promotion.gradientResId = R.drawable.shape_gold_gradient_2dp_radius
                }
            }
            // The layout receives the data, then rebuilds its views, and is made visible only
            // after both steps.
            promotionLayout.setData(promotions)
            promotionLayout.updateViews()
            promotionLayout.visibility = View.VISIBLE
        }
        BeidianUtils.setTextWithIcons(title, model.mTitle, model.mTitleIcons)

        // real sale info
        if (TextUtils.isEmpty(model.mSellerCount)) {
            sellCountContainer.visibility = View.GONE
        } else {
            if (model.realSellerIcon != null) {
                val hotSellIconLP = hotSellIcon.layoutParams
                hotSellIconLP.width = CommonUtil.dpToPxAppContext(model.realSellerIcon.width / 2F)
                hotSellIconLP.height = CommonUtil.dpToPxAppContext(model.realSellerIcon.height / 2F)
                hotSellIcon.layoutParams = hotSellIconLP
                ImageLoader.with(appContext).load(model.realSellerIcon.url).into(hotSellIcon)
            }
            sellCountContainer.visibility = View.VISIBLE
            sellCount.text = model.realSellerDesc
        }

        // Price and commission info.
        if (LoginTypeManager.checkBdUser()) {
            vipPriceView.visibility = View.VISIBLE
            vipPriceView.setPrice(model.mShopKeeperPrice, model.mPrice)
            vipPriceView.bindCommission(model.mCommissionInfo)
            sellerMask.visibility = View.VISIBLE
            buyerMask.visibility = View.GONE
        } else {
            buyerPriceContainer.visibility = View.VISIBLE
            buyerPrice.setPrice(model.mPrice)
            originPrice.setOrigiPrice(model.mOriginPrice)
            sellerMask.visibility = View.GONE
            buyerMask.visibility = View.VISIBLE
        }

        // Click listener
        itemView.setOnClickListener {
            onItemClick(position, model, it)
        }

        // Update time, update price color if new sale start.
        val currentTime = TimeUtils.currentTimeMillis() / 1000
        if (currentTime < model.mGmtBegin) {
            // not start
            updatePriceColor(false)
        } else if (currentTime > model.mGmtBegin) {
            updatePriceColor(true)
        }


        // Bottom info.
        if (model.mActivityTitle == null || model.mActivityIcon == null) {
            bottomContainer.visibility = View.GONE
        } else {
            // set icon.
            val lp = bottomTagImage.layoutParams
            lp.width = CommonUtil.dpToPxAppContext(model.mActivityIcon.width / 2F)
            lp.height = CommonUtil.dpToPxAppContext(model.mActivityIcon.height / 2F)
            bottomTagImage.layoutParams = lp
            ImageLoader.with(appContext).load(model.mActivityIcon.url).into(bottomTagImage)

            // set texts.
            tagTitle.text = model.mActivityTitle.title
            tagPrefix.text = model.mActivityTitle.prefixTitle
            bottomContainer.visibility = View.VISIBLE
        }

        // Sale out
        saleOutImage.visibility =
                if (model.mStock <= 0) View.VISIBLE else View.GONE

        // When getScreenWidth returns less than 640, the right button is hidden and the mask view
        // shown; on wider screens neither view is touched here.
        if (BeidianUtils.getScreenWidth(appContext) < 640) {
            // Small widgets do not hit the top right corner of the button.
            // TODO: mask width < button point, maybe need improve this.
            rightButton.visibility = View.GONE
            maskView.visibility = View.VISIBLE
        }

        val info = model.mBackgroundImage
        // The background shows only with a non-empty icon URL; only its height is set, at half of
        // mIconHeight in dp.
        if (info == null || TextUtils.isEmpty(info.mIcon)) {
            bgContainer.visibility = View.GONE
        } else {
            bgContainer.visibility = View.VISIBLE
            val lp = productBg.layoutParams
            lp.height = CommonUtil.dpToPxAppContext(info.mIconHeight / 2F)
            productBg.layoutParams = lp
            ImageLoader.with(appContext).load(info.mIcon).into(productBg)
        }

        // Activity title
        val titleInfo = model.mHeader
        // Within the header, the icon and the text are each optional on their own.
        if (titleInfo == null) {
            activityTitleLayout.visibility = View.GONE
        } else {
            activityTitleLayout.visibility = View.VISIBLE
            if (titleInfo.mSubImg == null) {
                activityIcon.visibility = View.GONE
            } else {
                activityIcon.visibility = View.VISIBLE
                val lp = activityIcon.layoutParams
                lp.width = CommonUtil.dpToPxAppContext(titleInfo.mSubImg.mIconWidth / 2F)
                lp.height = CommonUtil.dpToPxAppContext(titleInfo.mSubImg.mIconHeight / 2F)
                activityIcon.layoutParams = lp
                ImageLoader.with(appContext).load(titleInfo.mSubImg.mIcon).into(activityIcon)
            }
            if (titleInfo.content == null) {
                activityText.visibility = View.GONE
            } else {
                activityText.visibility = View.VISIBLE
                activityText.text = titleInfo.content.content
                // An unparsable color string is caught and logged, and the text keeps its previous
                // color.
                try {
                    activityText.setTextColor(Color.parseColor(titleInfo.content.color))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Colors the visible price: color_e31436 once the sale has started, color_1EAE44 before.
     * isBdUser decides which price view receives the color.
     */
    private fun updatePriceColor(isStart: Boolean) {
        val red = appContext.resources.getColor(R.color.color_e31436)
        val grey = appContext.resources.getColor(R.color.color_1EAE44)
        val color = if (isStart) red else grey

        if (LoginTypeManager.isBdUser()) {
            vipPriceView.priceTextView?.setTextColor(color)
        } else {
            buyerPrice.setTextColor(color)
        }
    }

    private fun onItemClick(position: Int, model: SuperSellProductModel, v: View) {
        // The callback is notified before tracking and navigation.
        callback?.onTimerEnd()

        val route = "bd/super_sale/home"
        // The tab value is the adapter's current time description, so the event records which time
        // slot the list was showing.
        val tabType = adapter.currentTimeDesc
        val iid = model.mIId
        val pageTrackData = adapter.pageTrackData
        val itemTrackData = model.item_track_data
        val map = HashMap<String, Any>()
        map["router"] = route
        map["tab"] = tabType
        map["item_id"] = iid
        map["page_track_data"] = pageTrackData
        map["item_track_data"] = itemTrackData
        // A position of -1 means none, so the key is left out of the event.
        if (position != -1) {
            map["position"] = position
        }
        PageTracker.getInstance().trackPageEvent(null, "超级卖货TAB_精选商品列表点击", map)

        // A non-empty jump target that UrlRouter handles ends the tap; otherwise control falls
        // through to product detail.
        if (!TextUtils.isEmpty(model.mJumpTarget)) {
            if (UrlRouter.handleTarget(appContext, model.mJumpTarget)) {
                return
            }
        }

        // Opens the product detail route with the item data as query values. For example, iid 123,
        // seller count "5", stock text "left" and a seckill item give
        // ...?iid=123&seller_count=5&stock_text=left&is_seckill=true.
        HBRouter.open(appContext,
                String.format(Locale.CHINA,
                        "%s?iid=%d&seller_count=%s&stock_text=%s&is_seckill=%b",
                        BeidianUtils.toRouterUrl("obm/product/detail"), model.mIId, model.mSellerCount, model.mStockDesc, model.isSecKill))
    }

}
