/*
 * Shows a rounded cell with one tip line for a PayDoubleCardUsageCell, and tapping the cell opens
 * a rule dialog through UsageTipClickListener. onCreateView must run before bind, because it fills
 * the lateinit views that bind writes to.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.valsaro.minebex.base.RadiusCellHolder
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory
import com.valsaro.minebex.pay.hotplugui.cell.PayDoubleCardUsageCell

class PayDoubleCardUsageViewHolder(context: Context) : RadiusCellHolder(context) {
    private lateinit var rlContainer: RelativeLayout
    private lateinit var tvTip: TextView

    override fun getContentView(): View {
        return rlContainer
    }

    override fun onCreateView(viewGroup: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.pay_ui_double_eleven_usage_cell, viewGroup, false)
        rlContainer = view.findViewById(R.id.rl_container)
        tvTip = view.findViewById(R.id.tv_tip)
        return view
    }

    /**
     * Cells of any other type are ignored, so the previous text and listener stay in place. The
     * result is false in both cases.
     */
    override fun bind(itemCell: Any?): Boolean {
        if (itemCell is PayDoubleCardUsageCell) {
            tvTip.text = itemCell.useTip
            rlContainer.setOnClickListener(UsageTipClickListener(this, itemCell))
        }
        return false
    }

    class Factory : ViewHolderFactory {
        override fun create(context: Context, parent: ViewGroup): View? {
            val holder = PayDoubleCardUsageViewHolder(context)
            // The !! throws if createView returns null; otherwise the holder is stored as the
            // view's tag.
            val itemView: View = holder.createView(parent)!!
            itemView.tag = holder
            return itemView
        }
    }
}
