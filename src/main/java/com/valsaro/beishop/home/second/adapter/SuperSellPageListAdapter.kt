/*
 * Binds a list of SuperSellProductModel cards that all use one view type. Each bind sizes the
 * image square, fills in the title and image and an optional activity banner, and builds the
 * promotion row. It then shows either commission pricing or buyer pricing, depending on
 * LoginTypeManager.isBdUser(). Binding writes back into the model: it may replace iconPromotions
 * with a new list and appends the seller description once, guarded by isAddRealSellerDesc. A click
 * opens the item's jump target and sends a tracking event that carries pageTrackData.
 */
package com.valsaro.beishop.home.second.adapter

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.model.IconPromotion
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.minebex.views.PriceTextView
import com.valsaro.minebex.views.SquareImageView
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.LoginTypeManager
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.view.PromotionLayout
import com.valsaro.beishop.bdbase.view.RoundCornerLayout
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView
import com.valsaro.beishop.bdbase.view.VipPriceCommissionView
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.second.model.SuperSellProductModel

class SuperSellPageListAdapter(context: Context, list: List<SuperSellProductModel>?) : PageRecyclerViewAdapter<SuperSellProductModel>(context, list) {

    var pageName: String? = null

    var pageTrackData: String = ""

    override fun onCreateDataViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder =
            ViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.super_sell_page_item, parent, false))

    override fun getDataCount(): Int = items.size

    override fun getDataViewType(position: Int): Int = 0

    override fun onBindDataViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as ViewHolder
        val model = items[position]
        // A click does nothing when mJumpTarget is null or empty; otherwise the URL opens first
        // and then the event is tracked with the item id, item track data and the position
        // captured at bind time.
        holder.container.setOnClickListener {
            if (!model.mJumpTarget.isNullOrEmpty()) {
                UrlRouter.tryOpenUrl(getAdapterContext(), model.mJumpTarget)
                val iId = model.mIId
                val index = position
                val itemTrack = model.item_track_data
                val params: MutableMap<String, Any> = HashMap()
                params["router"] = "bd/super_sale/home"
                params["tab"] = "tab"
                params["item_id"] = iId
                params["page_track_data"] = pageTrackData
                params["item_track_data"] = itemTrack
                if (-1 != index) {
                    params["position"] = index
                }
                PageTracker.getInstance().trackEvent("超级卖货TAB_类目tab商品列表点击", params)
            }
        }

        val layoutParams = holder.imageContainer.layoutParams
        // Width and height get the same value, so the image box is square: on a 1080 px wide
        // screen at 3x density, 540 - 27 = 513 px.
        layoutParams.width = BeidianUtils.getScreenWidth(getAdapterContext()) / 2 - CommonUtil.dpToPxAppContext(9f)
        layoutParams.height = BeidianUtils.getScreenWidth(getAdapterContext()) / 2 - CommonUtil.dpToPxAppContext(9f)
        holder.imageContainer.layoutParams = layoutParams

        holder.titleView.text = model.mTitle
        ImageLoader.with(getAdapterContext()).load(model.mImg).into(holder.productImage)

        val activityTitle = model.mActivityTitle
        val activityIcon = model.mActivityIcon
        // The banner needs both the title and the icon; if either is null it is hidden, so a
        // recycled view shows no stale banner.
        if (activityTitle != null && activityIcon != null) {
            holder.imageInfoLayout.visibility = View.VISIBLE
            val iconPromotion = IconPromotion().apply {
                mIcon = activityIcon.url
                mIconWidth = activityIcon.width
                mIconHeight = activityIcon.height
            }
            BeidianUtils.setIconPromotion(iconPromotion, holder.imageTag)
            holder.imageInfoText.text = activityTitle.prefixTitle + activityTitle.title
        } else {
            holder.imageInfoLayout.visibility = View.GONE
        }

        val iconPromotions = model.iconPromotions
        val realSellerDesc = model.realSellerDesc
        // The promotion row is hidden only when there are no icon promotions and no seller
        // description.
        if ((iconPromotions == null || iconPromotions.isEmpty())
                && TextUtils.isEmpty(realSellerDesc)) {
            holder.promotionLayout.visibility = View.GONE
        } else {
            holder.promotionLayout.visibility = View.VISIBLE
            // A null or empty list is replaced with a new mutable list so that the seller
            // description can be appended to it.
            if (iconPromotions == null || iconPromotions.isEmpty()) {
                model.iconPromotions = mutableListOf()
            }
            // isAddRealSellerDesc stops a rebind of the same model from appending the description
            // a second time.
            if (!TextUtils.isEmpty(realSellerDesc) && !model.isAddRealSellerDesc) {
                val promotionVO = PromotionLayout.PromotionVO().apply {
                    text = realSellerDesc
                    font = 12
                    color = "#666666"
                }
                model.iconPromotions.add(promotionVO)
                model.isAddRealSellerDesc = true
            }

            // The promotion row is capped at half the screen width less 29dp.
            val maxWidth = BeidianUtils.getScreenWidth(getAdapterContext()) / 2 - CommonUtil.dpToPxAppContext(29f)
            holder.promotionLayout.setMaxLimitSize(maxWidth)
            model.iconPromotions.forEach {
                // Items of type gradient get the gold gradient drawable before the row is rebuilt.
                if (TextUtils.equals("gradient", it?.type)) {
                    it.gradientResId = R.drawable.shape_gold_gradient_2dp_radius
                }
            }
            holder.promotionLayout.setData(model.iconPromotions)
            holder.promotionLayout.updateViews()
        }

        // Shop-owner users see commission pricing with the commission value at 16dp; all other
        // users see the sale price and the original price.
        if (LoginTypeManager.isBdUser()) {
            holder.commissionView.visibility = View.VISIBLE
            holder.buyerPriceLayout.visibility = View.GONE

            holder.commissionView.bindCommission(model.mCommissionInfo)
            holder.commissionView.setPrice(model.mShopKeeperPrice, model.mPrice)

            holder.commissionView.getCommissionValueView()?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        } else {
            holder.commissionView.visibility = View.GONE
            holder.buyerPriceLayout.visibility = View.VISIBLE

            holder.buyerPriceView.setPrice(model.mPrice)
            holder.originPriceView.setOrigiPrice(model.mOriginPrice)
        }
    }

    private fun getAdapterContext() = context

    /**
     * Looks up the card's views once per holder, so binding does no view lookups.
     */
    inner class ViewHolder(mConvertView: View) : RecyclerView.ViewHolder(mConvertView) {

        val container: RoundCornerLayout = mConvertView.findViewById(R.id.rcl_container)
        val imageContainer: FrameLayout = mConvertView.findViewById(R.id.rl_iv_container)
        val productImage: SquareImageView = mConvertView.findViewById(R.id.iv_img)
        val imageInfoLayout: RelativeLayout = mConvertView.findViewById(R.id.rl_img_info)
        val imageTag: ImageView = mConvertView.findViewById(R.id.iv_img_tag)
        val imageInfoText: TextView = mConvertView.findViewById(R.id.tv_img_info)

        val titleView: TextView = mConvertView.findViewById(R.id.tv_title)
        val promotionLayout: PromotionLayout = mConvertView.findViewById(R.id.pl_promotion)

        val commissionView: VipPriceCommissionView = mConvertView.findViewById(R.id.vip_price_seller_view)
        val buyerPriceLayout: LinearLayout = mConvertView.findViewById(R.id.ll_price_buyer)
        val buyerPriceView: VariableSizePriceTextView = mConvertView.findViewById(R.id.price_buyer)
        val originPriceView: PriceTextView = mConvertView.findViewById(R.id.origin_price_buyer)
    }
}
