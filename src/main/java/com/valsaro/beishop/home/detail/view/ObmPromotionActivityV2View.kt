/*
 * Shows a promotion-activity card: a title image scaled to a fixed height, a jump link, and its
 * products laid out by count. bindPromotionActivity fills the header inside a try, makes the whole
 * card open data.target, then picks a single product card, a horizontal RecyclerView fed by
 * PdtPromotionActivityProductAdapter, or hides the product area.
 */
package com.valsaro.beishop.home.detail.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.detail.adapter.PdtPromotionActivityProductAdapter
import com.valsaro.beishop.home.detail.model.PromotionActivityV2Model
import kotlinx.android.synthetic.main.layout_pdt_detail_promotion_activity_v2.view.*

class ObmPromotionActivityV2View private constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = -1
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // The only public constructor takes just a Context, so the view is built in code rather than
    // inflated from XML, which needs a (Context, AttributeSet) constructor.
    constructor(context: Context) : this(context, null)

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_pdt_detail_promotion_activity_v2, this)
    }

    fun bindPromotionActivity(data: PromotionActivityV2Model) {
        // A header failure, such as parseColor throwing on an invalid colour string, is printed
        // and skipped so the product section still binds; fields set before the throw keep their
        // values.
        try {
            Glide.with(iv_title_icon.context).load(data.titleImg)
                    .apply(RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
                    .into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable?, transition: Transition<in Drawable>?) {
                    resource?.let {
                        val height = 24f
                        // Zero sizes would divide by zero below, so such an image is not shown at
                        // all; this callback runs after loading, outside the try.
                        if (it.intrinsicHeight > 0 && it.intrinsicWidth > 0) {
                            iv_title_icon.setImageDrawable(it)
                            iv_title_icon.layoutParams.run {
                                // Integer math truncates: if 24dp is 72px, a 300x100 image gets
                                // width 72*300/100 = 216.
                                this.height = BeidianUtils.dpToPx(height)
                                // 宽 = 原图宽*显示高度/原图高度
                                width = (this.height * it.intrinsicWidth / it.intrinsicHeight)
                                iv_title_icon.layoutParams = this
                            }
                        }
                    }
                }
            })
            iv_arrow.loadImgByUrl(data.jumpArrow)
            tv_jump.text = data.jumpText
            tv_jump.setTextColor(Color.parseColor(data.jumpTextColor ?: ""))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // With no target, any listener from an earlier bind stays attached.
        if (data.target.isNullOrEmpty().not()) {
            setOnClickListener {
                UrlRouter.tryOpenUrl(context, data.target)
            }
        }
        if (!data.products.isNullOrEmpty()) {
            if (data.products.size == 1) {
                rv_product.visibility = View.GONE
                val singleProductView = cl_single_product
                singleProductView.visibility = View.VISIBLE
                iv_image.loadImgByUrl(data.products[0].img)
                tv_title.text = data.products[0].title
                tv_promotion_text.text = data.products[0].promotionText
                // A null or non-positive promotion price hides both the price and its pre-price
                // label; the origin price below follows the same rule.
                if (data.products[0].promotionPrice != null && data.products[0].promotionPrice!! > 0) {
                    tv_pre_price.visibility = View.VISIBLE
                    tv_promotion_price.visibility = View.VISIBLE
                    tv_promotion_price.text = BeidianUtils.concatPrice("", data.products[0].promotionPrice!!)
                } else {
                    tv_pre_price.visibility = View.GONE
                    tv_promotion_price.visibility = View.GONE
                }
                if (data.products[0].originPrice != null && data.products[0].originPrice!! > 0) {
                    tv_origin_price.visibility = View.VISIBLE
                    BeidianUtils.setOriginalPrice(tv_origin_price, "", data.products[0].originPrice!!)
                } else {
                    tv_origin_price.visibility = View.GONE
                }
            } else {
                cl_single_product.visibility = View.GONE
                rv_product.visibility = View.VISIBLE
                rv_product.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                // Multiple products go to the adapter together with the card's target.
                rv_product.adapter = PdtPromotionActivityProductAdapter(context, data.products, data.target)
            }
        } else {
            fl_product.visibility = View.GONE
        }
    }
}
