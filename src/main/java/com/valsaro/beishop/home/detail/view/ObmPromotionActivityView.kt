/*
 * Shows a promotion block: a coloured title, then one row per promotion activity, each optionally
 * followed by a row for its first sub-item. bindData sets the title and rebuilds ll_container,
 * calling addPromotionItem once per activity. addPromotionItem builds each row and calls
 * setTextWithTag to put an optional coloured tag before the HTML title. setTextWithTag draws a
 * small tag layout into a bitmap through viewToBitmap and shows it as an image span. Colour
 * strings that fail to parse are caught, so the affected view keeps its layout's default colour.
 */
package com.valsaro.beishop.home.detail.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valsaro.beishop.bdbase.AppUtils
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.detail.model.PromotionActivityModel
import com.valsaro.beishop.home.detail.model.PromotionIconsModel
import kotlinx.android.synthetic.main.layout_pdt_detail_promotion_activity.view.*

class ObmPromotionActivityView : ConstraintLayout {

    // Passes a null AttributeSet, so no XML attributes are applied to this view.
    constructor(context: Context) : this(context, null, -1)

    private constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_pdt_detail_promotion_activity, this)
    }

    fun bindData(data: PromotionActivityModel) {
        try {
            // The text is set before the colour is parsed, so a bad colour string still leaves the
            // title text in place.
            tv_title.text =  data.activityIcon?.text
            // A null colour becomes an empty string, which Color.parseColor rejects; the catch
            // below then keeps the default colour.
            tv_title.setTextColor(Color.parseColor(data.activityIcon?.color ?: ""))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Old rows are removed first, so calling bindData again replaces the rows instead of
        // adding more.
        ll_container.removeAllViews()
        data.activityList?.forEach {
            addPromotionItem(ll_container, it)
        }
    }

    // Adds the promotion row and, when subItems is non-empty, a second row for the first sub-item
    // only; any later sub-items are not shown.
    private fun addPromotionItem(group: ViewGroup, item: PromotionActivityModel.ActivityItemModel) {
        val itemView = LayoutInflater.from(context).inflate(R.layout.layout_promotion_item, group, false)
        val tv_text = itemView.findViewById<TextView>(R.id.tv_text)
        val iv_back_instruction = itemView.findViewById<View>(R.id.iv_back_instruction)
        tv_text.setTextWithTag(Html.fromHtml(item.promotionTitle), item.promotionIcon)
        val params = tv_text.layoutParams as ConstraintLayout.LayoutParams
        // The top margin is 17dp when there is no icon and 13dp when there is one. This checks
        // only for null, so an icon with empty text still gets 13dp even though setTextWithTag
        // draws no tag.
        params.topMargin =
            if (item.promotionIcon == null) BeidianUtils.dpToPx(17f) else BeidianUtils.dpToPx(13f)
        tv_text.layoutParams = params
        // A null promotionArrowShow hides the arrow, the same as false.
        iv_back_instruction.visibility =if (item.promotionArrowShow == true) View.VISIBLE else View.GONE
        itemView.setOnClickListener {
            UrlRouter.openUrl(context, item.promotionRuleUrl)
        }
        group.addView(itemView)
        item.subItems?.let {
            // Returns from addPromotionItem itself, so an empty list adds no sub-item row.
            if (it.isEmpty()) return
            val subItemView = LayoutInflater.from(context).inflate(R.layout.layout_promotion_pdt_item, group, false)
            val iv_img = subItemView.findViewById<ImageView>(R.id.iv_img)
            val tv_text = subItemView.findViewById<TextView>(R.id.tv_text)
            val tv_num = subItemView.findViewById<TextView>(R.id.tv_num)
            val iv_sale_out = subItemView.findViewById<ImageView>(R.id.iv_sale_out)
            val subItem = it[0]
            iv_img.loadImgByUrl(subItem.img)
            tv_text.text = subItem.title
            // Shows the quantity with an "X" prefix, e.g. quantity 3 gives "X3".
            tv_num.text = "X${subItem.quantity}"
            iv_img.setOnClickListener {
                UrlRouter.openUrl(context, subItem.target)
            }
            tv_text.setOnClickListener {
                UrlRouter.openUrl(context, subItem.target)
            }
            // A null stock counts as 0, so the sold-out mark shows when stock is missing, 0 or
            // negative, and hides only when stock is above 0.
            iv_sale_out.visibility = if ((subItem.stock ?:0)  > 0) View.GONE else View.VISIBLE
            group.addView(subItemView)
        }
    }

    // With a non-empty tag, the tag's characters are covered by an image span showing the rendered
    // tag, and the title is appended after it. Otherwise only the title is set.
    private fun TextView.setTextWithTag(span: Spanned, tag: PromotionIconsModel?) {
        if (tag != null && !TextUtils.isEmpty(tag.text)) {
            val sb = StringBuffer()
            sb.append(tag.text)
            val stringSpan = SpannableString(sb)
            val tagView = LayoutInflater.from(context).inflate(R.layout.layout_obm_home_title_tag, null)
            val iv_title_tag_bg = tagView.findViewById<ImageView>(R.id.iv_title_tag_bg)
            val tv_title_tag_text = tagView.findViewById<TextView>(R.id.tv_title_tag_text)
            tv_title_tag_text.text = tag.text
            try {
                // A colour that fails to parse leaves the tag text in its layout's default colour.
                tv_title_tag_text.setTextColor(Color.parseColor(tag.color))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val gradientDrawable = GradientDrawable()
            try {
                // If bgColor fails to parse, the drawable keeps no fill colour.
                gradientDrawable.setColor(Color.parseColor(tag.bgColor))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            iv_title_tag_bg.background = gradientDrawable
            // This call must come before setBounds, because viewToBitmap measures and lays out
            // tagView, which gives it the width and height used below.
            val bitmap = viewToBitmap(tagView)
            val bd = BitmapDrawable(bitmap).apply {
                setBounds(0, 0, tagView.width, tagView.height)
            }
            // The span covers every character of the tag text, so those characters are drawn as
            // the bitmap and not as text.
            stringSpan.setSpan(AppUtils.CenteredImageSpan(bd), 0, stringSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            val ssb = SpannableStringBuilder()
            ssb.append(stringSpan)
            ssb.append(span)
            setText(ssb, TextView.BufferType.SPANNABLE)
        } else {
            setText(span)
        }
    }

    companion object {
        private fun viewToBitmap(view: View): Bitmap? {
            // UNSPECIFIED specs on both axes let the view measure to its own content size.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            // Layout assigns the measured size as the real bounds; the drawing cache needs this to
            // draw at that size.
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            view.buildDrawingCache()
            return view.drawingCache
        }
    }
}
