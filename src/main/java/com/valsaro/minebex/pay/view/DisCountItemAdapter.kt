/*
 * Lists the discount benefits of DetailDialogBean as rows in a paged RecyclerView.
 * onBindDataViewHolder fetches the item for the position and passes it to DisCountItemHolder.bind,
 * along with whether it is the final row. bind resets each optional part of the row on every call:
 * right label text and color, title icon, divider and bottom icon. This matters because holders
 * are recycled and would otherwise keep values from an earlier item. The final row swaps its
 * divider for the bottom icon.
 */
package com.valsaro.minebex.pay.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter
import com.valsaro.minebex.pay.model.DetailDialogBean
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.extension.loadImgByUrl

class DisCountItemAdapter(context: Context, list: MutableList<DetailDialogBean.InterestsListBean.DiscountItem>) :
    PageRecyclerViewAdapter<DetailDialogBean.InterestsListBean.DiscountItem>(context, list) {
    override fun onCreateDataViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent!!.context).inflate(R.layout.pay_vip_upgrade_discount_item, parent, false)
        return DisCountItemHolder(view)
    }

    override fun onBindDataViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // 获取当前位置的数据
        val discountListModel = getItem2(position)
        // 转换ViewHolder并绑定数据,进行赋值操作
        val discountItemHolder = holder as DisCountItemHolder
        // The last-row check compares against items.size - 1: with three items, only position 2
        // gets isLastItem true.
        discountItemHolder.bind(discountListModel, position == items.size - 1)
    }

    class DisCountItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView = itemView.findViewById<View>(R.id.tv_title) as TextView
        private val couponTitleView = itemView.findViewById<View>(R.id.tv_coupon_title) as TextView
        private val titleIcon: ImageView = itemView.findViewById(R.id.iv_title_icon)
        private val descTipView: TextView = itemView.findViewById(R.id.tv_desc_tip)
        /**
         * Captured once at creation, so rows without a right label can return to the layout's
         * original text colors.
         */
        private val defaultTipColors = descTipView.textColors
        private val divider: View = itemView.findViewById(R.id.divider)
        private val vipBottomIcon: ImageView = itemView.findViewById(R.id.iv_vip_bottom)

        fun bind(discountListModel: DetailDialogBean.InterestsListBean.DiscountItem, isLastItem: Boolean) {
            titleView.text = discountListModel.title
            couponTitleView.text = discountListModel.titleDesc
            discountListModel.rightLabel?.run {
                descTipView.text = text
                // Color.parseColor accepts forms such as #RRGGBB and throws
                // IllegalArgumentException for an unknown color string.
                descTipView.setTextColor(Color.parseColor(color))
            } ?: run {
                descTipView.text = null
                descTipView.setTextColor(defaultTipColors)
            }

            // With no titleIcon the view is hidden so a recycled row never shows an old icon.
            discountListModel.titleIcon?.run {
                // An icon with a zero or negative size in either dimension is hidden rather than
                // drawn at zero size.
                if (iconWidth <= 0 || iconHeight <= 0) {
                    titleIcon.visibility = View.GONE
                    return@run
                }

                if (icon.isNullOrEmpty()) {
                    titleIcon.visibility = View.GONE
                    return@run
                }

                // Reported sizes are halved before conversion: an icon of 60 by 40 is laid out as
                // dpToPx(30f) by dpToPx(20f).
                titleIcon.layoutParams.width = BeidianUtils.dpToPx(iconWidth / 2.0f)
                titleIcon.layoutParams.height = BeidianUtils.dpToPx(iconHeight / 2.0f)
                titleIcon.loadImgByUrl(icon)
                titleIcon.visibility = View.VISIBLE
            } ?: run {
                titleIcon.visibility = View.GONE
            }

            // Exactly one of the divider and the bottom icon is visible on each row.
            if (isLastItem) {
                divider.visibility = View.GONE
                vipBottomIcon.visibility = View.VISIBLE
            } else {
                divider.visibility = View.VISIBLE
                vipBottomIcon.visibility = View.GONE
            }
        }
    }
}
