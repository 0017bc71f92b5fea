/*
 * Holds one brand card's views, sizing the banner and slot images from the screen width, and
 * handles clicks on the card itself. BrandAdapter sets brandBean on each bind. The card click
 * tracks an event first, then opens target, or passes tip to c.a when target is empty.
 */
package com.valsaro.obm.home.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.home.R
import com.valsaro.obm.home.model.RecommendBrandListBean

/**
 * 首页品牌模块 viewholder.
 */
class BrandViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Computed once per holder as (screen width − 32dp) × 0.7346939. It is declared before
     * brandImage, whose initializer reads it, so the delegate already exists at that point.
     */
    private val BRAND_IMG_HEIGHT by lazy {
        (BeidianUtils.getScreenWidth(itemView.context) - BeidianUtils.dp2px(32.0f)) * 0.7346939f
    }

    /**
     * With a 1080-pixel screen and dp2px(48f) returning 144, each slot is (1080 − 144) / 3 = 312
     * pixels.
     */
    private val ITEM_IMG_WIDTH by lazy {
        (BeidianUtils.getScreenWidth(itemView.context) - BeidianUtils.dp2px(48.0f)) / 3.0f
    }

    val brandImage: ImageView = itemView.findViewById<ImageView>(R.id.iv_img).apply {
        layoutParams?.let {
            it.height = BRAND_IMG_HEIGHT.toInt()
        }
    }

    val brandLogo: ImageView = itemView.findViewById(R.id.iv_brand_logo)

    val brandDesc: TextView = itemView.findViewById(R.id.tv_brand_desc)

    val brandMore: TextView = itemView.findViewById(R.id.tv_brand_more)

    val pdtContainer: LinearLayout = itemView.findViewById(R.id.ll_brand_pdt_container)

    var brandBean: RecommendBrandListBean? = null

    init {
        itemView.setOnClickListener {
            val staticMap = hashMapOf<String, Any?>()
            staticMap["e_name"] = "品牌模块_入口点击"
            staticMap["brand_name"] = brandBean?.brandName
            PageTracker.getInstance().trackGlobalEvent("event_click", staticMap)

            brandBean?.target.let {
                if (it.isNullOrEmpty()) {
                    com.dovar.dtoast.c.a(itemView.context, brandBean?.tip)
                } else {
                    BeidianUtils.openTarget(itemView.context, brandBean?.target)
                }
            }
        }
    }

    fun getItemImgWidth() = ITEM_IMG_WIDTH
}
