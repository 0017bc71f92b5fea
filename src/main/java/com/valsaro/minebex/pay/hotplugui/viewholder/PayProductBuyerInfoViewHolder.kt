/*
 * Builds and binds one buyer row showing a name, an id card and a delete label, with a top divider
 * whose side insets depend on the cell's lineTopType. Tapping the delete label hands the cell to
 * RightDeleteClickListener. As with the selection row, the Factory stores the holder in the
 * created view's tag.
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
import com.valsaro.minebex.pay.hotplugui.cell.PayProductBuyerInfoCell
import com.valsaro.minebex.utils.CommonUtil

class PayProductBuyerInfoViewHolder(context: Context)
    : RadiusCellHolder(context) {

    /**
     * Assigned in onCreateView. Reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tvName: TextView
    private lateinit var tvIdCard: TextView
    private lateinit var tvDelete: TextView
    private lateinit var rlBuyerInfoContainer: RelativeLayout
    private lateinit var viewLineTop: View

    override fun getContentView(): View = rlBuyerInfoContainer

    override fun onCreateView(group: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(R.layout.pay_ui_addbuyerinfo_cell, group, false).apply {
            tvName = findViewById(R.id.tv_name)
            tvIdCard = findViewById(R.id.tv_id_card)
            tvDelete = findViewById(R.id.tv_delete)
            rlBuyerInfoContainer = findViewById(R.id.rl_buyer_info_container)
            viewLineTop = findViewById(R.id.view_line_top)
        }
    }

    override fun bindCell(data: Any?): Boolean {
        val cell = data as ItemCell<*>?
        (cell as? PayProductBuyerInfoCell)?.let {
            tvName.text = it.name
            tvIdCard.text = it.idCard
            tvDelete.text = it.rightDelete
            // The divider's parent must be a RelativeLayout, or this cast fails. The params object
            // is edited and then assigned back to the view, so that a new layout is requested with
            // the changed margins.
            val layoutParams: RelativeLayout.LayoutParams = viewLineTop.layoutParams as RelativeLayout.LayoutParams
            // line type 1 spans the full width, otherwise it is inset on both sides
            if (1 == (cell as PayProductBuyerInfoCell).lineTopType) {
                layoutParams.leftMargin = CommonUtil.dpToPxAppContext(0f)
                layoutParams.rightMargin = CommonUtil.dpToPxAppContext(0f)
            } else {
                // Any lineTopType other than 1, including 0, gets 12dp on each side, converted to
                // pixels.
                layoutParams.leftMargin = CommonUtil.dpToPxAppContext(12f)
                layoutParams.rightMargin = CommonUtil.dpToPxAppContext(12f)
            }

            viewLineTop.layoutParams = layoutParams
            // Only the delete label is clickable in this row, and a fresh listener bound to the
            // current cell replaces the old one on every bind.
            tvDelete.setOnClickListener(RightDeleteClickListener(cell))
        }
        return false
    }

    class Factory : ViewHolderFactory {
        override fun create(context: Context, parent: ViewGroup): View {
            val viewHolder = PayProductBuyerInfoViewHolder(context)
            val view = viewHolder.createView(parent)!!
            view.tag = viewHolder
            return view
        }
    }

    companion object
}
