/*
 * Binds a HomeProductModel into one home-feed product card and wires its clicks and timers. bind
 * fills the image, tags, title, price block, action button, hot-sale header and group styling, and
 * sets each optional view to VISIBLE or GONE so a recycled holder keeps no state from an earlier
 * product. Card and button clicks go through openProductDetail, which reports a track event
 * through the adapter and then navigates. For hot-sale items, current seconds against mGmtBegin
 * and mGmtEnd choose a presale countdown, the in-sale count-up via bindHotSaleItem, or a hidden
 * header. itemView.tag and topContainer.tag hold the bound mIId, so countdown and count-up
 * callbacks that fire after the holder is rebound can tell the product changed and do nothing.
 */
package com.valsaro.beishop.home.home.viewholder

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager

import com.minebex.android.hbrouter.HBRouter
import com.valsaro.minebex.MinebexApp
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.model.IconPromotion
import com.valsaro.minebex.utils.TimeUtils
import com.valsaro.minebex.views.PriceTextView
import com.valsaro.minebex.views.SelectableRoundedImageView
import com.valsaro.beishop.bdbase.LoginTypeManager
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.bdbase.extension.loadImgByUrlWithParams
import com.valsaro.beishop.bdbase.model.CommissionModel
import com.valsaro.beishop.bdbase.view.PromotionLayout
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView
import com.valsaro.beishop.bdbase.view.VipPriceCommissionView
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.adapter.HomeListAdapter
import com.valsaro.beishop.home.home.model.HomeProductModel
import com.valsaro.beishop.home.home.view.CountDownView
import com.valsaro.beishop.home.home.view.CountUpView
import com.valsaro.beishop.home.home.view.GrowthValueView
import com.valsaro.beishop.home.home.view.HomeCountUpView

/**
 * The adapter is kept only to report track events; every call on it uses ?., so with a null
 * adapter clicks still navigate but send no tracking.
 */
class HomeListItemViewHolder(itemView: View, adapter: HomeListAdapter?) :
    ViewHolder(itemView) {
    /**
     * Divides millisecond clock readings into whole seconds so they can be compared with
     * mGmtBegin, mGmtEnd and gmtShowHotReport; for example 5_500 ms becomes 5 because integer
     * division truncates.
     */
    private val timeScale = 1000
    /**
     * Compared with getScreenWidth at the end of bind; a narrower screen hides the right button
     * after the price branches have set its text and listener.
     */
    private val designWidth = 640F
    /**
     * Fixed height given to the hot-product tag in bindHotProductTag; the tag's width is scaled
     * from this value to keep the icon's aspect ratio.
     */
    private val topHeight = context.resources.getDimensionPixelSize(R.dimen.home_list_item_top_height)
    /**
     * Bottom margin applied by applyGroupStyle when its isApplyMargin argument is true, separating
     * a card from the next one.
     */
    private val verticalMargin = context.resources.getDimensionPixelSize(R.dimen.home_list_item_vertical_margin)
    private val horizontalMargin = context.resources.getDimensionPixelSize(R.dimen.home_list_item_horizontal_margin)

    /**
     * Its layout params are cast to GridLayoutManager.LayoutParams in applyGroupStyle; under any
     * other parent the safe cast gives null and the margins are skipped.
     */
    private val containerLayout: LinearLayout? = itemView.findViewById(R.id.ll_container)
    private val adapter: HomeListAdapter? = adapter
    private val productImage: SelectableRoundedImageView? = itemView.findViewById(R.id.iv_img)
    private val imageTagView: ImageView? = itemView.findViewById(R.id.iv_img_tag)
    private val saleOutView: ImageView? = itemView.findViewById(R.id.iv_sale_out)
    private val titleView: TextView? = itemView.findViewById(R.id.tv_title)
    private val tagsView: View? = itemView.findViewById(R.id.ll_tags)

    private val tagPrefixSceneView: ImageView? = itemView.findViewById(R.id.iv_tag_prefix_scene)
    private val tagSuffixSceneView: View? = itemView.findViewById(R.id.cl_tag_suffix_scene)
    private val suffixSceneIconView: ImageView? = itemView.findViewById(R.id.iv_suffix_scene_icon)
    private val suffixSceneTextView: TextView? = itemView.findViewById(R.id.tv_suffix_scene_text)

    private val promotionSellCountView: View? = itemView.findViewById(R.id.ll_promotion_sell_count)
    private val promotionLayout: PromotionLayout? = itemView.findViewById(R.id.pl_promotion)
    private val sellCountView: TextView? = itemView.findViewById(R.id.tv_sell_count)
    private val vipPriceCommissionView: VipPriceCommissionView? = itemView.findViewById(R.id.vip_price_commission_view)
    private val buyerPriceView: View? = itemView.findViewById(R.id.ll_buyer_price)
    private val buyerPriceTextView: VariableSizePriceTextView? = itemView.findViewById(R.id.price_buyer)
    private val originBuyerPriceView: PriceTextView? = itemView.findViewById(R.id.origin_price_buyer)
    private val rightButtonView: TextView? = itemView.findViewById(R.id.tv_right_btn)
    private val contentContainer: ConstraintLayout? = itemView.findViewById(R.id.cl_content_container)

    private val topContainer: View? = itemView.findViewById(R.id.fl_top_container)
    private val countUpView: HomeCountUpView? = itemView.findViewById(R.id.home_count_up_view)
    private val countDownView: CountDownView? = itemView.findViewById(R.id.count_down_view)
    private val superHotDescView: TextView? = itemView.findViewById(R.id.tv_super_hot_desc)
    private val sellerMaskView: View? = itemView.findViewById(R.id.view_mask_seller)
    private val buyerMaskView: View? = itemView.findViewById(R.id.view_mask_buyer)
    private val salesDescView: TextView? = itemView.findViewById(R.id.tv_sales_desc)
    private val hotProductTagView: ImageView? = itemView.findViewById(R.id.iv_hot_product_tag)

    // 图片底部提示
    private val imageBottomTipLayout: View? = itemView.findViewById(R.id.ll_img_bottom_tip)
    private val imageBottomTipView: TextView? = itemView.findViewById(R.id.tv_img_bottom_tip)

    // 成长值描述
    private val growthValueDescView: TextView? = itemView.findViewById(R.id.tv_growth_value_desc)
    private val growthValueView: GrowthValueView? = itemView.findViewById(R.id.growth_value_view)

    private val liveTagLayout: LinearLayout? = itemView.findViewById(R.id.ll_live_tag)
    private val liveTagView: ImageView? = itemView.findViewById(R.id.iv_live_tag)
    private val liveTitleView: TextView? = itemView.findViewById(R.id.tv_live_title)
    private val moreLayout: View? = itemView.findViewById(R.id.ll_more)
    private val moreTextView: TextView? = itemView.findViewById(R.id.tv_more)
    private val imageFrame: FrameLayout? = itemView.findViewById(R.id.fl_img)
    private val bottomBgView: ImageView? = itemView.findViewById(R.id.iv_bottom_bg)
    /**
     * Captured once at construction so bind can restore it for non-hot items after a hot-sale
     * binding replaced the background with a drawable resource.
     */
    private val defaultItemBackground = itemView.background

    /**
     * Sent as the last tracking argument only when holder.isVisible() is false; an empty value is
     * replaced by a fixed default label.
     */
    var trackSource: String = ""

    companion object {
        /**
         * Shared by the card click and the buy and sold-out button listeners. Tracking runs first
         * and navigation second. holder.isVisible() selects between two sets of tracking labels,
         * and only the second set uses trackSource.
         */
        internal fun openProductDetail(
            holder: HomeListItemViewHolder,
            model: HomeProductModel,
            position: Int
        ) {
            if (holder.isVisible()) {
                holder.adapter?.trackItemEvent(
                    "obm/mart/home",
                    "赛马商品列表",
                    model.mIId,
                    position,
                    model.item_track_data,
                    ""
                )
            } else {
                holder.adapter?.trackItemEvent(
                    "obm/mart/home",
                    "首页类目tab_商品列表",
                    model.mIId,
                    position,
                    model.item_track_data,
                    if (holder.trackSource.isEmpty()) "今日必推" else holder.trackSource
                )
            }
            // Navigation tries mJumpTarget through UrlRouter first. The built detail route is
            // opened only when the target is empty or UrlRouter.open returns false, so a target it
            // cannot open still leads to the product page.
            if (TextUtils.isEmpty(model.mJumpTarget) || !UrlRouter.open(
                    MinebexApp.getApplication(),
                    model.mJumpTarget
                )
            ) {
                // Builds the detail route with query parameters; for example mIId 123,
                // mSellerCount "50", mStockDesc "few" and isSecKill false give
                // "<route>?iid=123&seller_count=50&stock_text=few&is_seckill=false". %d requires
                // mIId to be an integer type.
                HBRouter.open(
                    MinebexApp.getApplication(),
                    String.format(
                        "%s?iid=%d&seller_count=%s&stock_text=%s&is_seckill=%b",
                        BeidianUtils.toRouterUrl("obm/product/detail"),
                        model.mIId,
                        model.mSellerCount,
                        model.mStockDesc,
                        model.isSecKill
                    )
                )
            }
        }
    }

    /**
     * Sections run in a fixed order, and later ones can override earlier ones: the hot-sale
     * presale branch forces sellCountView visible, and the screen-width check hides the button
     * last. Any item that is not a HomeProductModel leaves the views untouched.
     */
    fun bind(position: Int, item: Any?) {
        if (item !is HomeProductModel) {
            return
        }

        // Stored before any timer is started; CountDownFinishListener compares this tag with its
        // captured iid to ignore a countdown that ends after the holder shows another product.
        itemView.tag = item.mIId
        ImageLoader.with(context).load(item.mImg).withProductStyle().into(productImage)

        // Records whether the first icon promotion had an icon. The tag is hidden later only when
        // this stays false, so every path leaves imageTagView either shown with a new image or
        // GONE.
        var imageTagVisible = false
        if (item.mIconPromotions != null && item.mIconPromotions.isNotEmpty()) {
            val promotion = item.mIconPromotions[0]
            if (!promotion?.mIcon.isNullOrEmpty()) {
                imageTagVisible = true
                imageTagView?.visibility = View.VISIBLE
                if (item.mIconPromotions != null && item.mIconPromotions.size > 0) {
                    val promotionTemp = item.mIconPromotions[0]
                    promotionTemp?.apply {
                        // Icon sizes from the model are converted with halfDpToPx before they
                        // become the tag's pixel height and width.
                        imageTagView?.layoutParams?.height = BeidianUtils.halfDpToPx(mIconHeight)
                        imageTagView?.layoutParams?.width = BeidianUtils.halfDpToPx(mIconWidth)
                        ImageLoader.with(context).load(mIcon).withIconStyle().into(imageTagView)
                    }
                }
            }
        }

        if (item.mMaterialUpdateNotice.isNullOrEmpty()) {
            imageBottomTipLayout?.visibility = View.GONE
        } else {
            imageBottomTipLayout?.visibility = View.VISIBLE
            imageBottomTipView?.text = item.mMaterialUpdateNotice
        }

        if (!imageTagVisible) {
            imageTagView?.visibility = View.GONE
        }

        // Loads the sale-out icon; the branches below then decide whether it is shown.
        BeidianUtils.setIconPromotion(item.mSaleOutIcon, saleOutView)

        // Seckill items show the sold-out overlay once mGmtEnd has passed. Other items show it
        // when stock is zero or negative, for example mStock 0 gives VISIBLE and mStock 3 gives
        // GONE.
        if (item.isSecKill) {
            saleOutView?.visibility = if (TimeUtils.isPast(item.mGmtEnd)) View.VISIBLE else View.GONE
        } else {
            saleOutView?.visibility = View.GONE
            if (item.mStock <= 0) {
                saleOutView?.visibility = View.VISIBLE
            }
        }

        val sceneData = item.mSceneData
        // The tag row appears only when at least one of the prefix and suffix scene infos exists;
        // the title is limited to one line in both cases.
        if (sceneData?.prefixSceneInfo == null && sceneData?.suffixSceneInfo == null) {
            titleView?.maxLines = 1
            tagsView?.visibility = View.GONE
        } else {
            titleView?.maxLines = 1
            tagsView?.visibility = View.VISIBLE

            //前标签
            if (sceneData?.prefixSceneInfo != null) {
                tagPrefixSceneView?.visibility = View.VISIBLE
                sceneData.prefixSceneInfo?.apply {
                    tagPrefixSceneView?.layoutParams?.height = BeidianUtils.halfDpToPx(height)
                    tagPrefixSceneView?.layoutParams?.width = BeidianUtils.halfDpToPx(width)
                    ImageLoader.with(context).load(sceneImg).withIconStyle().into(tagPrefixSceneView)
                }
            } else {
                tagPrefixSceneView?.visibility = View.GONE
            }

            // 后标签
            if (sceneData?.suffixSceneInfo != null) {
                tagSuffixSceneView?.visibility = View.VISIBLE
                // The suffix tag takes the prefix tag's height so the two sit level; for example a
                // prefix height of 24 sets the suffix to halfDpToPx(24). With no prefix or a
                // height of 0, the suffix keeps its current layout height.
                val suffixHeight: Int = if ((sceneData.prefixSceneInfo?.height ?: 0) > 0) {
                    sceneData.prefixSceneInfo?.height ?: 0
                } else {
                    sceneData.prefixSceneInfo?.height ?: 0
                }
                if (suffixHeight > 0) {
                    tagSuffixSceneView?.layoutParams?.height = BeidianUtils.halfDpToPx(sceneData.prefixSceneInfo?.height ?: 0)
                }
                sceneData.suffixSceneInfo?.apply {
                    suffixSceneTextView?.text = text
                    // parseColor throws IllegalArgumentException for a malformed color string;
                    // catching it keeps whatever text color the view already had instead of
                    // failing the whole bind.
                    try {
                        suffixSceneTextView?.setTextColor(Color.parseColor(textColor))
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }
                    if (sceneAdornIcon.isNullOrEmpty()) {
                        suffixSceneIconView?.visibility = View.GONE
                    } else {
                        suffixSceneIconView?.visibility = View.VISIBLE
                        ImageLoader.with(context).load(sceneAdornIcon).withIconStyle().into(suffixSceneIconView)
                    }
                    // Any exception while building the background drawable is caught, which leaves
                    // the previous background on the suffix tag.
                    try {
                        val drawable = GradientDrawable()
                        drawable.setColor(Color.parseColor(bgColor))
                        val radius = BeidianUtils.dpToPx(2f).toFloat()
                        // cornerRadii holds x,y pairs for the top-left, top-right, bottom-right
                        // and bottom-left corners, so only the right side gets the 2dp rounding
                        // and the left edge stays square next to the prefix tag.
                        drawable.cornerRadii = floatArrayOf(0f, 0f, radius, radius, radius, radius, 0f, 0f)
                        tagSuffixSceneView?.background = drawable
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                tagSuffixSceneView?.visibility = View.GONE
            }
        }

        BeidianUtils.setTextWithIcons(titleView, item.mTitle, item.mTitleIcons)

        // iconPromotions feed the PromotionLayout row and are a separate list from mIconPromotions
        // used for the image tag; setData runs before updateViews so the views are built from the
        // new list.
        if (item.iconPromotions == null || item.iconPromotions.isEmpty()) {
            promotionLayout?.visibility = View.GONE
        } else {
            promotionLayout?.setData(item.iconPromotions)
            promotionLayout?.updateViews()
            promotionLayout?.visibility = View.VISIBLE
        }

        sellCountView?.text = item.mSellerCount
        // Falls back to #666666 when the color is empty or does not start with "#"; for example
        // "red" gets the grey fallback rather than being parsed.
        if (TextUtils.isEmpty(item.mSellerCountColor) || !item.mSellerCountColor.startsWith("#")) {
            sellCountView?.setTextColor(Color.parseColor("#666666"))
        } else {
            sellCountView?.setTextColor(Color.parseColor(item.mSellerCountColor))
        }

        if (TextUtils.isEmpty(item.mSellerCount)) {
            sellCountView?.visibility = View.GONE
        } else {
            sellCountView?.visibility = View.VISIBLE
        }

        // The wrapper row is hidden only when both the promotions and the sell count are empty.
        // When iconPromotions is null, the ?. call yields null, null == true is false, and the row
        // stays VISIBLE.
        if (item.iconPromotions?.isNullOrEmpty() == true && TextUtils.isEmpty(item.mSellerCount)) {
            promotionSellCountView?.visibility = View.GONE
        } else {
            promotionSellCountView?.visibility = View.VISIBLE
        }

        if (!TextUtils.isEmpty(item.mItemBtnDesc)) {
            rightButtonView?.text = item.mItemBtnDesc
        }

        // Picks between two price and button setups. In each, the default buy state is applied
        // first, then the sold-out state, then the promotion state, so a later one overrides an
        // earlier one: an item with mStock 0 and mPromotionInfo ends with the promotion title and
        // listener.
        if (LoginTypeManager.checkBdUser()) {
            // With mHideVipPrice set, this user type gets the same buyer price block as the other
            // branch instead of the VIP price and commission view.
            if (item.mHideVipPrice) {
                bindBuyerPrice(item)
            } else {
                vipPriceCommissionView?.visibility = View.VISIBLE
                buyerPriceView?.visibility = View.GONE
                vipPriceCommissionView?.setPriceText(
                    item.mShopKeeperPrice,
                    item.mPrice,
                    item.mPriceTag
                )
                vipPriceCommissionView?.bindCommission(item.mCommissionInfo as CommissionModel?)

                // The price is green while mGmtBegin is still in the future and red otherwise;
                // bindBuyerPrice applies the same rule to the buyer price.
                val textColor = if (TimeUtils.isFuture(item.mGmtBegin))
                    R.color.color_1EAE44
                else R.color.color_e31436

                vipPriceCommissionView?.getPriceTextView()?.apply {
                    setTextColor(this@HomeListItemViewHolder.context.resources.getColor(textColor))
                }

                vipPriceCommissionView?.getOriginPriceTextView()?.apply {
                    visibility = View.GONE
                }
            }

            rightButtonView?.text = "去抢货"
            rightButtonView?.setBackground(context.resources.getDrawable(R.drawable.shape_home_list_item_btn_bg_dark))
            rightButtonView?.setOnClickListener(VipBuyClickListener(this, item, position))

            //库存不足
            if (item.mStock <= 0) {
                rightButtonView?.text = "已抢光"
                rightButtonView?.setBackground(context.resources.getDrawable(R.drawable.shape_home_list_item_btn_bg_disable))
                rightButtonView?.setOnClickListener(VipSoldOutClickListener(this, item, position))
            }

            //有活动立即买
            if (item.mPromotionInfo != null) {
                rightButtonView?.text = item.mPromotionInfo?.buttonTitle
                // -0x1 is 0xFFFFFFFF as an ARGB int, which is opaque white.
                rightButtonView?.setTextColor(-0x1)
                rightButtonView?.setBackground(context.resources.getDrawable(R.drawable.shape_home_list_item_btn_bg_dark))
                rightButtonView?.setOnClickListener(VipPromotionClickListener(this, item))
            }
            // Exactly one of the two masks is visible, matching the price block this branch
            // showed.
            sellerMaskView?.visibility = View.VISIBLE
            buyerMaskView?.visibility = View.GONE
        } else {
            bindBuyerPrice(item)

            rightButtonView?.text = "去抢货"
            rightButtonView?.setBackground(context.resources.getDrawable(R.drawable.shape_home_list_item_btn_bg_dark))
            rightButtonView?.setOnClickListener(NonVipBuyClickListener(this, item, position))

            //库存不足
            if (item.mStock <= 0) {
                rightButtonView?.text = "已抢光"
                rightButtonView?.setBackground(context.resources.getDrawable(R.drawable.shape_home_list_item_btn_bg_disable))
                rightButtonView?.setOnClickListener(NonVipSoldOutClickListener(this, item, position))
            }

            //有活动立即买
            if (item.mPromotionInfo != null) {
                rightButtonView?.text = item.mPromotionInfo?.buttonTitle
                rightButtonView?.setBackground(context.resources.getDrawable(R.drawable.shape_home_list_item_btn_bg_dark))
                rightButtonView?.setOnClickListener(NonVipPromotionClickListener(this, item))
            }
            buyerMaskView?.visibility = View.VISIBLE
            sellerMaskView?.visibility = View.GONE
        }

        // Replaced on every bind so the click uses the current item and position rather than those
        // of a product bound earlier.
        itemView.setOnClickListener {
            openProductDetail(this@HomeListItemViewHolder, item, position)
        }

        // Hot-sale timing compares whole seconds: with begin 1200 and end 1500, now 1000 gives the
        // presale countdown, now 1600 hides the header, and now 1300 goes to bindHotSaleItem.
        // Values equal to begin or end count as in sale.
        if (item.mHotSaleItem != null) {
            topContainer?.visibility = View.VISIBLE
            countUpView?.visibility = View.VISIBLE
            val iid = item.mIId
            topContainer?.tag = iid
            topContainer?.visibility = View.VISIBLE
            val nowSeconds = TimeUtils.currentTimeMillis() / timeScale
            if (nowSeconds < item.mGmtBegin) {
                //比开始时间早
                topContainer?.visibility = View.VISIBLE
                itemView.tag = iid
                // The presale background replaces the default one; the non-hot branch below
                // restores defaultItemBackground when this holder is later reused.
                itemView.setBackgroundResource(R.drawable.shape_home_super_hot_item_presale_bg)
                bindHotProductTag(item.mHotSaleItem?.beforeSaleIcon)
                countUpView?.visibility = View.GONE
                sellCountView?.visibility = View.VISIBLE
                countDownView?.visibility = View.VISIBLE
                // When the countdown reaches mGmtBegin, the listener switches this card to the
                // in-sale state, but only if itemView.tag still equals this iid.
                countDownView?.startCountDown(item.mGmtBegin)
                countDownView?.setOnFinishListener(
                    CountDownFinishListener(
                        this@HomeListItemViewHolder,
                        iid,
                        item
                    )
                )
                salesDescView?.visibility = View.GONE
                growthValueDescView?.visibility = View.GONE
            } else if (nowSeconds > item.mGmtEnd) {
                //比结束时间晚
                topContainer?.visibility = View.GONE
                hotProductTagView?.visibility = View.GONE
            } else {
                //这个时间段在中间
                bindHotSaleItem(item)
            }
        } else {
            topContainer?.visibility = View.GONE
            countUpView?.visibility = View.GONE
            // Restores the captured default so a presale or sale background from an earlier bind
            // does not remain on a recycled holder.
            itemView.background = defaultItemBackground
        }

        if (BeidianUtils.getScreenWidth(context) < designWidth) {
            rightButtonView?.visibility = View.GONE
        }

        if (position == 0) {
            TimeUtils.currentTimeMillis()
        }

        // Local helper that sets the card background and the grid item margins. The bottom margin
        // is verticalMargin when isApplyMargin is true and 0 otherwise. The params are assigned
        // back so the layout picks up the change.
        fun applyGroupStyle(drawableRes: Int, isApplyMargin: Boolean) {
            contentContainer?.setBackgroundResource(drawableRes)
            if (isApplyMargin) {
                val lp = containerLayout?.layoutParams as? GridLayoutManager.LayoutParams
                lp?.setMargins(horizontalMargin, 0, horizontalMargin, verticalMargin)
                containerLayout?.layoutParams = lp
            } else {
                val lp = containerLayout?.layoutParams as? GridLayoutManager.LayoutParams
                lp?.setMargins(horizontalMargin, 0, horizontalMargin, 0)
                containerLayout?.layoutParams = lp
            }
        }

        // Image margins default to 12dp top and bottom. Group 1 or 4 raises the top to 16dp. Group
        // 3 or 6 sets the bottom to 16dp, or to 24dp when a bottom background image is present.
        // Any other fixedGroupType keeps 12dp and 12dp and leaves the background and margins as an
        // earlier bind set them.
        val imageFrameParams = imageFrame?.layoutParams as? ConstraintLayout.LayoutParams
        var imageTopMargin = BeidianUtils.dpToPx(12f)
        var imageBottomMargin = BeidianUtils.dpToPx(12f)
        when (item.fixedGroupType) {
            1, 4 -> {
                imageTopMargin = BeidianUtils.dpToPx(16f)
                imageBottomMargin = BeidianUtils.dpToPx(12f)
                applyGroupStyle(R.drawable.shape_home_group_4, false)
            }
            0 -> {
                imageTopMargin = BeidianUtils.dpToPx(12f)
                imageBottomMargin = BeidianUtils.dpToPx(12f)
                applyGroupStyle(R.drawable.shape_home_group_0, true)
            }

            2, 5 -> {
                imageTopMargin = BeidianUtils.dpToPx(12f)
                imageBottomMargin = BeidianUtils.dpToPx(12f)
                applyGroupStyle(R.drawable.shape_home_group_5, false)
            }
            3, 6 -> {
                imageTopMargin = BeidianUtils.dpToPx(12f)
                imageBottomMargin = if (item.mBottomBgImg.isNullOrEmpty()) {
                    BeidianUtils.dpToPx(16f)
                } else {
                    BeidianUtils.dpToPx(24f)
                }
                applyGroupStyle(R.drawable.shape_home_group_6, true)
            }
        }
        // The left margin is always 12dp and the right margin 0; only the top and bottom come from
        // the group type.
        imageFrameParams?.setMargins(BeidianUtils.dpToPx(12f), imageTopMargin, 0, imageBottomMargin)
        if (imageFrameParams != null) {
            imageFrame?.layoutParams = imageFrameParams
        }

        if (item.mGrowthValue != null) {
            growthValueView?.visibility = View.VISIBLE
            growthValueView?.setData(item.mGrowthValue)
        } else {
            growthValueView?.visibility = View.GONE
        }

        if (item.mLiveTag != null) {
            liveTagLayout?.visibility = View.VISIBLE
            val liveTag = item.mLiveTag
            liveTitleView?.text = liveTag.title
            // The live tag image is loaded with the width and height from the model.
            liveTagView?.loadImgByUrlWithParams(liveTag.img, liveTag.width, liveTag.height)
        } else {
            liveTagLayout?.visibility = View.GONE
        }

        // Shows the "more" entry only when its info exists; its click opens the info's target
        // through UrlRouter.
        if (item.mSuperHotMoreInfo != null) {
            moreLayout?.visibility = View.VISIBLE
            moreTextView?.text = item.mSuperHotMoreInfo.text
            moreLayout?.setOnClickListener {
                UrlRouter.open(context, item.mSuperHotMoreInfo.target)
            }
        } else {
            moreLayout?.visibility = View.GONE
        }

        // The bottom background image is shown only when its URL is non-empty; group types 3 and 6
        // also add bottom image margin for it.
        if (item.mBottomBgImg.isNullOrEmpty()) {
            bottomBgView?.visibility = View.GONE
        } else {
            bottomBgView?.visibility = View.VISIBLE
            bottomBgView?.loadImgByUrl(item.mBottomBgImg)
        }
    }

    /**
     * Swaps the VIP price and commission view for the plain buyer price, uses the same
     * green-before-start, red-otherwise color rule, and shows the original price alongside.
     */
    private fun bindBuyerPrice(model: HomeProductModel) {
        vipPriceCommissionView?.visibility = View.GONE
        buyerPriceView?.visibility = View.VISIBLE

        buyerPriceTextView?.setPrice(model.mPrice)

        val priceTextColor =
            if (TimeUtils.isFuture(model.mGmtBegin)) R.color.color_1EAE44 else R.color.color_e31436
        buyerPriceTextView?.setTextColor(context.resources.getColor(priceTextColor))

        originBuyerPriceView?.setOrigiPrice(model.mOriginPrice)
    }

    /**
     * Each listener captures the holder, model and position at bind time. The buy and sold-out
     * listeners for both user types call openProductDetail, so these button clicks behave like a
     * card click.
     */
    private class VipSoldOutClickListener(
        private val holder: HomeListItemViewHolder,
        private val model: HomeProductModel,
        private val position: Int
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            openProductDetail(holder, model, position)
        }
    }

    private class VipBuyClickListener(
        private val holder: HomeListItemViewHolder,
        private val model: HomeProductModel,
        private val position: Int
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            openProductDetail(holder, model, position)
        }
    }

    /**
     * Opens the promotion target only when it is non-empty; with an empty target the button click
     * does nothing.
     */
    private class VipPromotionClickListener(
        private val holder: HomeListItemViewHolder,
        private val model: HomeProductModel
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!model.mPromotionInfo?.target.isNullOrEmpty()) {
                BeidianUtils.openTarget(holder.context, model.mPromotionInfo.target)
            }
        }
    }

    private class NonVipSoldOutClickListener(
        private val holder: HomeListItemViewHolder,
        private val model: HomeProductModel,
        private val position: Int
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            openProductDetail(holder, model, position)
        }
    }

    private class NonVipBuyClickListener(
        private val holder: HomeListItemViewHolder,
        private val model: HomeProductModel,
        private val position: Int
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            openProductDetail(holder, model, position)
        }
    }

    private class NonVipPromotionClickListener(
        private val holder: HomeListItemViewHolder,
        private val model: HomeProductModel
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!model.mPromotionInfo.target.isNullOrEmpty()) {
                BeidianUtils.openTarget(holder.context, model.mPromotionInfo.target)
            }
        }
    }

    /**
     * Compares the holder's current itemView.tag, which bind set to mIId, with the captured iid,
     * so a finished countdown rebinds only the product it was started for.
     */
    private class CountDownFinishListener(
        private val holder: HomeListItemViewHolder,
        private val iid: Int,
        private val model: HomeProductModel
    ) : CountDownView.OnCountDownFinishListener {
        override fun onFinish() {
            val tag = holder.itemView.tag as Int
            if (tag == iid) {
                holder.bindHotSaleItem(model)
            }
        }
    }

    /**
     * Refreshes just the hot-sale count or description without rebinding the card. When
     * mHotSaleItem is null or isHideSuperHotSellNum is false, the count-up gets its text, unit and
     * soldNum. Otherwise a non-empty superHotDesc is shown; an empty one leaves the description's
     * visibility unchanged.
     */
    override fun bind(any: Any?) {
        if (any !is HomeProductModel) {
            return
        }
        val model = any as HomeProductModel
        if (model.mHotSaleItem == null || !model.mHotSaleItem.isHideSuperHotSellNum) {
            //商品已经抢购的数量
            countUpView?.setAffixes(model.superHotText, model.superHotUnit)?.setCount(model.soldNum)
            superHotDescView?.visibility = View.GONE
        } else {
            //显示超棒商品提示
            if (!TextUtils.isEmpty(model.mHotSaleItem.superHotDesc)) {
                superHotDescView?.visibility = View.VISIBLE
                superHotDescView?.text = model.mHotSaleItem.superHotDesc
            }
        }
    }

    /**
     * Applies the in-sale state. It is called from bind while now lies between begin and end, and
     * from CountDownFinishListener when the presale countdown ends.
     */
    fun bindHotSaleItem(model: HomeProductModel?) {
        if (model == null) {
            return
        }

        salesDescView?.visibility = View.VISIBLE
        //设置售卖过程中的销售文案
        salesDescView?.text = model.mHotSaleItem?.salesDesc
        val nowSeconds = TimeUtils.currentTimeMillis() / timeScale
        //售卖过程
        itemView.setBackgroundResource(R.drawable.shape_home_super_hot_item_sale_bg)
        // The hot-report icon replaces the sale icon once the current second passes
        // gmtShowHotReport; until then the sale icon is used.
        if (nowSeconds > model.mHotSaleItem.gmtShowHotReport) {
            //达到热销商品
            bindHotProductTag(model.mHotSaleItem.hotReportIcon)
        } else {
            //还未达到热销商品
            bindHotProductTag(model.mHotSaleItem.saleIcon)
        }
        countDownView?.visibility = View.GONE
        //商品已经抢购的数量
        val hideSellNum = model.mHotSaleItem == null || !model.mHotSaleItem.isHideSuperHotSellNum
        if (hideSellNum) {
            countUpView?.visibility = View.VISIBLE
            sellCountView?.visibility = View.GONE
            countUpView?.setAffixes(model.superHotText, model.superHotUnit)
                ?.setCount(model.soldNum)
            superHotDescView?.visibility = View.GONE
        } else {
            countUpView?.visibility = View.GONE
            sellCountView?.visibility = View.VISIBLE
            //显示超棒商品提示
            if (!TextUtils.isEmpty(model.mHotSaleItem.superHotDesc)) {
                superHotDescView?.visibility = View.VISIBLE
                superHotDescView?.text = model.mHotSaleItem.superHotDesc
            }
        }

        // Missing sales parameters default to yParam 0.0 and gmtShowHotReport 0; start returns
        // whether the count-up began running.
        val yParam = model.mHotSaleItem?.salesParams?.yParam ?: 0.0
        val flashPoints = model.mHotSaleItem?.salesParams?.flashPoints
        val mGmtEnd = model.mGmtEnd
        val countUpStarted = countUpView?.start(
            yParam,
            flashPoints,
            mGmtEnd.toLong(),
            model.mHotSaleItem?.gmtShowHotReport ?: 0L,
            model.isLive
        )
        // Listeners are installed only when the count-up started and hideSellNum is true. Both
        // callbacks first check that topContainer.tag, which bind set to mIId, still matches iid,
        // so a recycled holder is not changed by an old animation.
        if (countUpStarted!! && hideSellNum) {
            val iid = model.mIId
            countUpView?.setOnFinishListener(object : CountUpView.OnCountUpListener {
                override fun onFinish() {
                    // When the count-up finishes, the hot-sale header and its tag are hidden.
                    val tag = topContainer?.tag as Int
                    if (tag == iid) {
                        topContainer?.visibility = View.GONE
                        hotProductTagView?.visibility = View.GONE
                    }
                }

                // When the count-up reaches its pivot, the tag switches to the hot-report icon.
                override fun onPivotReached() {
                    val tag = topContainer?.tag as Int
                    if (tag == iid) {
                        bindHotProductTag(model.mHotSaleItem?.hotReportIcon)
                    }
                }
            })
        }

        // The growth value description appears only when the hot-sale item supplies a non-empty
        // text.
        if (TextUtils.isEmpty(model.mHotSaleItem?.growthValueDesc)) {
            growthValueDescView?.visibility = View.GONE
        } else {
            growthValueDescView?.visibility = View.VISIBLE
            growthValueDescView?.text = model.mHotSaleItem?.growthValueDesc
        }
    }

    /**
     * A null promotion hides the tag. Otherwise the height is fixed to topHeight and the width is
     * scaled by the icon's aspect ratio: topHeight 40 with a 120×60 icon gives width 80. An
     * mIconWidth of 0 keeps the current layout size.
     */
    private fun bindHotProductTag(promotion: IconPromotion?) {
        if (promotion == null) {
            hotProductTagView?.visibility = View.GONE
            return
        }
        hotProductTagView?.visibility = View.VISIBLE
        val layoutParams = hotProductTagView?.layoutParams as FrameLayout.LayoutParams
        if (promotion.mIconWidth != 0) {
            layoutParams.height = topHeight
            layoutParams.width = (layoutParams.height *
                    (promotion.mIconWidth.toDouble() / promotion.mIconHeight)).toInt()
        }
        // The icon loads with the icon style into the tag view whose size was set above.
        ImageLoader
            .with(context)
            .withIconStyle()
            .load(promotion.mIcon)
            .into(hotProductTagView)
    }
}
