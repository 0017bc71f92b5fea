/*
 * Shows a PayTopTipCell's mTitle in the bd_pay_ui_tip layout, built directly on CellViewHolder and
 * without a nested Factory.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.TextView
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder
import com.valsaro.minebex.pay.hotplugui.cell.PayTopTipCell

class PayTopTipViewHolder(context: Context) : CellViewHolder<Any>(context) {

    private lateinit var cell: PayTopTipCell

    private lateinit var rootView: View

    private lateinit var urgentTipsView: TextView

    /**
     * Any input that is not a PayTopTipCell hides the whole root instead of keeping old text; a
     * PayTopTipCell makes it visible again. The method returns true in both cases.
     */
    override fun onBindCell(cellData: Any): Boolean {
        if (cellData is PayTopTipCell) {
            this.cell = cellData
            urgentTipsView.text = this.cell.mTitle
            rootView.visibility = View.VISIBLE
        } else {
            rootView.visibility = View.GONE
        }
        return true
    }

    /**
     * parent may be null. With attachToRoot false, inflate returns the inflated root, which is
     * kept for the visibility toggles in onBindCell.
     */
    override fun onCreateView(parent: ViewGroup?): View {
        rootView = LayoutInflater.from(context).inflate(R.layout.bd_pay_ui_tip, parent, false)

        urgentTipsView = rootView.findViewById(R.id.tv_urgent_tips)
        return rootView
    }
}
