/*
 * Adapter for a list of SubNewItem products, each shown with an image, a promotion icon, a price
 * title, a start-time and promotion-tag line, a title and a description.
 * LoginTypeManager.checkBdUser() chooses the price block for each row. When it is true, the row
 * shows a shopkeeper price and, if positive, a commission. Otherwise the row shows a buyer price
 * with a struck-through original price. Rows are NewProductFreshViewHolder instances, and tapping
 * one opens the item's target and sends a tracking event through ItemClickListener.
 */
package com.valsaro.beishop.home.home.viewmodule

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.LoginTypeManager
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.bdbase.extension.loadSmallImg
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.model.HomeNewProductModel.SubNewItem

class NewProductFreshAdapter(
    val context: Context,
    private val items: List<SubNewItem>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates NewProductFreshViewHolder.
        with(holder as NewProductFreshViewHolder) {
            // Positions stay below getItemCount, so a null list yields zero rows and get is never
            // called.
            val item = items?.get(position)

            productImage?.let {
                it.loadImgByUrl(item?.img)
            }

            promotionIcon?.apply {
                val promotionTagData = item?.tagPromotionIcon
                // If the tag or its sizes are missing, both dimensions are computed from 0.
                val width = promotionTagData?.mIconWidth ?: 0
                val height = promotionTagData?.mIconHeight ?: 0
                layoutParams.width = BeidianUtils.halfDpToPx(width)
                layoutParams.height = BeidianUtils.halfDpToPx(height)
                loadSmallImg(promotionTagData?.mIcon)
            }
            tagTitle?.text = item?.priceTitle
            val startTimeDesc = item?.startTimeDesc
            val promotionTags = item?.promotionTags
            // Only the first promotion tag is shown, and it follows the start time after " | ". An
            // empty promotionTags list is treated as having no tags.
            if (!startTimeDesc.isNullOrEmpty() && !promotionTags.isNullOrEmpty()) {
                // For example, a start time of "10:00" with tags ["A", "B"] produces "10:00 | A".
                promotionTag?.text = "$startTimeDesc | ${promotionTags[0]}"
            } else if (!startTimeDesc.isNullOrEmpty()) {
                promotionTag?.text = startTimeDesc
            } else {
                // With neither value, promotionTag is cleared.
                promotionTag?.text = promotionTags?.firstOrNull()
            }
            title?.text = item?.title
            desc?.text = item?.desc
            // Every branch sets visibility on both price layouts, so a recycled row never keeps
            // the other user type's block.
            if (LoginTypeManager.checkBdUser()) {
                shopkeeperPriceLayout?.apply {
                    visibility = View.VISIBLE
                }

                buyerPriceLayout?.visibility = View.GONE

                // A missing item or price is formatted as 0.
                shopkeeperPrice?.text = CommonUtil.formatTrimmedDecimal(item?.price ?: 0, 100)

                val commission = item?.commission
                // The commission title, value and earnSplash appear only for a non-null commission
                // whose mValue is above 0. A zero or negative value hides all three.
                if (commission != null && commission.mValue > 0) {
                    commissionTitle?.apply {
                        visibility = View.VISIBLE
                    }

                    commissionValue?.apply {
                        visibility = View.VISIBLE
                    }

                    earnSplash?.visibility = View.VISIBLE
                    commissionTitle?.text = commission.mDesc
                    commissionValue?.text = CommonUtil.formatTrimmedDecimal(commission.mValue, 100)
                } else {
                    commissionTitle?.visibility = View.GONE
                    commissionValue?.visibility = View.GONE
                    earnSplash?.visibility = View.GONE
                }
            } else {
                shopkeeperPriceLayout?.visibility = View.GONE
                buyerPriceLayout?.visibility = View.VISIBLE
                buyerPrice?.text = CommonUtil.formatTrimmedDecimal(item?.price ?: 0, 100)
                buyerOriginPrice?.apply {
                    // Assigning the flags replaces any paint flags the view already had with
                    // exactly strike-through and anti-aliasing.
                    paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                    // The original price uses formatCents with a literal "¥" prefix, unlike the
                    // buyer price above, which uses formatTrimmedDecimal.
                    text = "¥" + CommonUtil.formatCents(item?.originPrice ?: 0)
                }
            }
            // Each bind installs a new listener bound to this row's current item.
            itemView.setOnClickListener(ItemClickListener(this@NewProductFreshAdapter, item))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view is inflated without attaching to the parent, because the RecyclerView attaches
        // it itself.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_new_product_taste_fresh_item, parent, false)
        return NewProductFreshViewHolder(view)
    }

    /**
     * A null item list counts as empty.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    /**
     * Navigates first and then reports the tap. A null item routes with a null target and reports
     * its iid as the text "null".
     */
    class ItemClickListener(private val adapter: NewProductFreshAdapter, private val item: SubNewItem?) : View.OnClickListener {
        override fun onClick(v: View) {
            UrlRouter.navigate(adapter.context, item?.target)
            val args: HashMap<String, Any> = hashMapOf()
            args["e_name"] = "上新tab_次推款_商品点击"
            args["iid"] = item?.mIid.toString()
            PageTracker.getInstance().trackGlobalEvent("target_show", args)
        }
    }
}
