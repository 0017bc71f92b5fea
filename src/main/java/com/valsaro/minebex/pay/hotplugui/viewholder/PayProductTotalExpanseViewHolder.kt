/*
 * Renders a PayProductTotalExpanseCell as one line of text: the prefix followed by the value, with
 * only the value coloured. One SpannableStringBuilder is reused on every bind. The highLighted
 * flag picks both the value's colour and whether the whole line is fake-bold. The Factory builds
 * the holder, creates its view and stores the holder in the view's tag.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valsaro.minebex.base.RadiusCellHolder
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory
import com.valsaro.minebex.pay.hotplugui.cell.PayProductTotalExpanseCell

class PayProductTotalExpanseViewHolder(context: Context) : RadiusCellHolder(context) {

    private lateinit var containerView: View
    private lateinit var descView: TextView

    private lateinit var cell: PayProductTotalExpanseCell

    private val text = SpannableStringBuilder()

    override fun bind(cellData: Any): Boolean {
        val cell = cellData as ItemCell<*>
        if (cell is PayProductTotalExpanseCell) {
            this.cell = cell

            // The shared builder is emptied first so text from an earlier bind does not stay in
            // front of the new prefix.
            text.clear()
            text.append(this.cell.prefix)
            // start and end bracket just the value. With a 6-character prefix and the value
            // "12.00", the span covers 6 to 11, and the prefix keeps the view's default colour.
            val start = text.length
            text.append(this.cell.value)
            val end = text.length

            // highLighted == 1 gives color_CC1030 with normal weight. Any other value gives
            // color_222222 and sets fake bold on the paint, which affects the whole line, not just
            // the value.
            if (this.cell.highLighted == 1) {
                text.setSpan(ForegroundColorSpan(
                        ContextCompat.getColor(context, R.color.color_CC1030)
                ), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                descView.paint.isFakeBoldText = false
            } else {
                text.setSpan(ForegroundColorSpan(
                        ContextCompat.getColor(context, R.color.color_222222)
                ), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                descView.paint.isFakeBoldText = true
            }
            descView.text = text
        }
        return false
    }

    override fun onCreateView(parent: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.pay_ui_product_total_expanse_cell, parent, false)
        containerView = view.findViewById(R.id.rl_cell_container)
        descView = view.findViewById(R.id.tv_desc)
        return view
    }

    override fun getContentView(): View {
        return containerView
    }

    class Factory : ViewHolderFactory {
        override fun create(context: Context, parent: ViewGroup): View {
            val viewHolder = PayProductTotalExpanseViewHolder(context)
            val view = viewHolder.createView(parent)!!
            view.tag = viewHolder
            return view
        }
    }
}
