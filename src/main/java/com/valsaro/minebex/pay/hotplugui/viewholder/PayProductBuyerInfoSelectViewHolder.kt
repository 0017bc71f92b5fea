/*
 * Builds and binds the row that shows a buyer tip, its description and the current selection text,
 * and makes the whole container clickable through BuyerSelectClickListener. The Factory creates
 * the holder, inflates its view through createView and stores the holder in the view's tag, so the
 * holder can be found from the view when binding.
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
import com.valsaro.minebex.pay.hotplugui.cell.PayProductBuyerInfoSelectCell

class PayProductBuyerInfoSelectViewHolder(context: Context)
    : RadiusCellHolder(context) {

    /**
     * These four views are assigned only in onCreateView, so getContentView and bindCell must not
     * run before the view is created.
     */
    private lateinit var tvTip: TextView
    private lateinit var tvTipDesc: TextView
    private lateinit var tvBuyerSelect: TextView
    private lateinit var rlContainer: RelativeLayout

    override fun getContentView(): View = rlContainer

    override fun onCreateView(group: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(R.layout.pay_ui_add_buyerinfo_select_cell, group, false).apply {
            tvTip = findViewById(R.id.tv_buyer_tip)
            tvTipDesc = findViewById(R.id.tv_buyer_desc)
            tvBuyerSelect = findViewById(R.id.tv_buyer_select)
            rlContainer = findViewById(R.id.rl_container)
        }
    }

    /**
     * Null data, or a cell of another type, leaves the views unchanged. Each bind sets a new
     * listener for the current cell, so a reused row acts on its latest data. The method always
     * returns false.
     */
    override fun bindCell(data: Any?): Boolean {
        val cell = data as ItemCell<*>?
        (cell as? PayProductBuyerInfoSelectCell)?.let {
            tvTip.text = it.leftTip
            tvTipDesc.text = it.leftTipDesc
            tvBuyerSelect.text = it.selectText
            rlContainer.setOnClickListener(BuyerSelectClickListener(this, it))
        }
        return false
    }

    class Factory : ViewHolderFactory {
        override fun create(context: Context, parent: ViewGroup): View {
            val viewHolder = PayProductBuyerInfoSelectViewHolder(context)
            val view = viewHolder.createView(parent)!!
            view.tag = viewHolder
            return view
        }
    }
}
