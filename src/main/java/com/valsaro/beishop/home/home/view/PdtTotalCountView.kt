/*
 * Builds a centered horizontal row of TextViews in code. It shows either a single description
 * text, or a sold label, one boxed view per digit, and a unit label. Every showCount call rebuilds
 * the children from scratch. Both setLabels and showCount do nothing unless the view is already
 * VISIBLE, so visibility has to be set first. mTimeIsNotStart records which of the two modes was
 * shown last.
 */
package com.valsaro.beishop.home.home.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.beishop.home.R

/**
 * 爆品总销量view
 */

class PdtTotalCountView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * The two leading spaces are kept when setLabels replaces the text.
     */
    private var soldText: String = "  今日已抢"
    private var unitText: String = "份"
    /**
     * Set by showCount just before showDigits, and drives how many digit boxes that method
     * creates.
     */
    private var digitCount = 0

    //是否显示未开始文案而非数量
    var mTimeIsNotStart: Boolean = false

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    /**
     * Returns this for chaining. A null or empty argument keeps the previous label, and calls made
     * while the view is not VISIBLE are dropped.
     */
    fun setLabels(sold: String?, unit: String?) = apply {
        if (visibility != VISIBLE) return@apply
        if (!TextUtils.isEmpty(sold)) soldText = "  $sold"
        if (!TextUtils.isEmpty(unit)) unitText = unit!!
    }

    /**
     * A non-empty desc takes priority over the count and replaces the whole row with a single
     * text.
     */
    fun showCount(count: Int, desc: String) {
        if (visibility != VISIBLE) return
        if (!TextUtils.isEmpty(desc)) {
            mTimeIsNotStart = true
            removeAllViews() //清除之前的view重新加载
            createNumberView().let { textView ->
                textView.text = desc
                addView(textView, createMarginParams(CommonUtil.dpToPxAppContext(0f)))
            }
            return
        } else {
            mTimeIsNotStart = false
        }

        // A negative count leaves the previous children in place.
        if (count < 0) return

        // Counts of nine or more digits (100000000 and up) match neither branch, so the old row
        // stays.
        count.toString().let { countStr ->
            if (countStr.length < 5) {
                // Counts under five digits are zero-padded to five, for example 42 → "00042" with
                // digitCount 5. The substring keeps the last five characters, which is the whole
                // padded string.
                String.format("%05d", count).substring(String.format("%05d", count).length - 5,String.format("%05d", count).length).let {
                    digitCount = 5
                    showDigits(it)
                }
            } else if (count.toString().length < 9) {
                // Five to eight digits are shown as they are, for example 123456 → six boxes.
                countStr.let {
                    digitCount = countStr.length
                    showDigits(it)
                }
            }
        }
    }

    private fun showDigits(countText: String) {
        removeAllViews() //清除之前的view重新加载
        createNumberView().let { soldView ->
            soldView.text = soldText
            addView(soldView, createMarginParams(CommonUtil.dpToPxAppContext(4f)))
        }
        // Each digit gets a fixed 14×17dp box. The last box has a 4dp right margin before the unit
        // label, and the others have 1.5dp.
        repeat(digitCount) { idx ->
            createDigitView().let { digitView ->
                digitView.text = countText.substring(idx, idx + 1)
                LayoutParams(
                    CommonUtil.dpToPxAppContext(14f), CommonUtil.dpToPxAppContext(17f)
                ).apply {
                    rightMargin = if (idx == digitCount - 1) {
                        CommonUtil.dpToPxAppContext(4f)
                    } else {
                        CommonUtil.dpToPxAppContext(1.5f)
                    }
                }.also { layoutParams ->
                    addView(digitView, layoutParams)
                }
            }
        }
        createNumberView().let { unitView ->
            unitView.text = unitText
            addView(unitView)
        }
    }

    private fun createMarginParams(marginRight: Int) =
        LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).also { params ->
            params.rightMargin = marginRight
        }

    private fun createNumberView() = TextView(context).also { textView ->
        textView.setTextColor(Color.WHITE)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
    }

    private fun createDigitView(): TextView =
        TextView(context).also { textView ->
            textView.setBackgroundResource(R.drawable.pdt_hot_product_count_bg)
            textView.setTextColor(resources.getColor(R.color.color_e31436))
            // Removes the font's extra top and bottom padding so the digit fits the fixed 17dp box
            // height.
            textView.includeFontPadding = false
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            textView.gravity = Gravity.CENTER
        }
}
