/*
 * Binds RecommendListBean items to recommend rows. onCreateDataViewHolder inflates the row layout
 * and wraps it in ObmHomeRecommendItemViewHolder, and onBindDataViewHolder fills that holder. Each
 * bind attaches a new click listener and stores the bean on the holder, and the listener reads
 * that bean when tapped. A bean whose img equals "empty_placeholder" shows only the empty view and
 * stops there. Any other bean gets its whiteImg loaded, an optional styled title tag, its title,
 * and one of two price layouts chosen by LoginTypeManager.checkBdUser().
 */
package com.valsaro.obm.home.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.LoginTypeManager
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.home.R
import com.valsaro.obm.home.model.RecommendListBean

/**
 * 首页推荐列表适配器
 */

class ObmHomeListAdapter(fragment: Fragment, private val recommendList: List<RecommendListBean>) :
    PageRecyclerViewAdapter<RecommendListBean>(fragment, recommendList) {

    private val fragment: Fragment = fragment

    override fun onCreateDataViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.layout_obm_home_recommend_item, parent, false)
        return ObmHomeRecommendItemViewHolder(itemView)
    }

    /**
     * Only ObmHomeRecommendItemViewHolder instances are filled, and any other holder type passes
     * through untouched. The position must be a valid index into the base class's items.
     */
    override fun onBindDataViewHolder(h: RecyclerView.ViewHolder, position: Int) {
        if (h is ObmHomeRecommendItemViewHolder) {
            val bean = items[position]
            // The listener keeps the holder rather than the bean, so a click uses whatever bean
            // the holder has at that moment. Setting the listener before assigning the bean is
            // therefore harmless.
            h.itemView.setOnClickListener(ObmHomeRecommendItemViewHolder.ObmHomeRecommendItemClickListener(h))
            h.bean = bean

            if (h.bean?.img == "empty_placeholder") {
                // 显示空白view
                h.emptyView.visibility = View.VISIBLE
                return
            }
            h.emptyView.visibility = View.GONE

            // 加载商品图片
            h.img.loadImgByUrl(h.bean?.whiteImg)

            // The tag is reset first so that a recycled row does not keep a previous tag.
            // INVISIBLE keeps its space in the layout, and it becomes VISIBLE only when the tag
            // has non-empty text.
            h.titleTag.visibility = View.INVISIBLE
            h.bean?.titleTag?.let { titleTag ->
                val tag = if (titleTag.text.isNullOrEmpty()) null else titleTag
                if (tag != null) {
                    // Color.parseColor throws on a color string it cannot parse. The catch only
                    // logs the error, so the text is still set and shown below, but the background
                    // is then skipped. For example, if bgColor is "#FF0000" and borderColor is
                    // empty, the tag gets a red fill with no stroke.
                    try {
                        h.titleTag.setTextColor(Color.parseColor(tag.textColor))
                        val gd = GradientDrawable() //创建drawable
                        if (!tag.bgColor.isNullOrEmpty()) {
                            gd.setColor(Color.parseColor(tag.bgColor))
                        }
                        if (!tag.borderColor.isNullOrEmpty()) {
                            gd.setStroke(BeidianUtils.dpToPx(0.5f), Color.parseColor(tag.borderColor))
                        }
                        h.titleTag.background = gd
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    h.titleTag.text = tag.text
                    h.titleTag.visibility = View.VISIBLE
                }
            }

            h.titleView.text = h.bean?.title

            // The two branches set the same views in opposite ways, so a recycled row always ends
            // up in a consistent price layout.
            if (LoginTypeManager.checkBdUser()) {
                // 博主用户
                h.priceBuyerView.visibility = View.GONE
                h.priceView.setPrice(h.bean?.vipPrice ?: 0)
                // cms is treated as 0 when missing. A value of 0 or less hides the extra price
                // line, and any value above 0 shows it.
                if ((h.bean?.cms ?: 0) > 0) {
                    h.priceVipLayout.visibility = View.VISIBLE
                    h.priceVipView.text = BeidianUtils.concatPrice("", h.bean?.cms ?: 0)
                } else {
                    h.priceVipLayout.visibility = View.GONE
                }
            } else {
                // 非博主用户
                h.priceBuyerView.visibility = View.VISIBLE
                h.priceVipLayout.visibility = View.GONE
                // A missing price or originPrice falls back to 0 rather than leaving the views
                // with their previous text.
                h.priceView.setPrice(h.bean?.price ?: 0)
                BeidianUtils.setOriginalPrice(
                    h.priceBuyerView, "", h.bean?.originPrice ?: 0
                )
            }
        }
    }
}
