/*
 * Binds an AccountArea to a plain view wrapper that is not a RecyclerView holder. It shows a total
 * value and label, makes the whole area open its target, and inflates one row per item, each
 * opening its own target. bind hides the root view when the area is null; otherwise it clears and
 * rebuilds the item rows, so binding again replaces rows instead of appending them. Item clicks go
 * through AccountItemClickListener, which reads the holder's context.
 */
package com.torvilia.obm.vip.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torvilia.obm.vip.R
import com.torvilia.obm.vip.model.AccountArea
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.UrlRouter

class AccountAreaHolder(private var itemView: View) {

    val context = itemView.context

    private val totalValueView = itemView.findViewById<TextView>(R.id.total_value)
    private val totalLabelView = itemView.findViewById<TextView>(R.id.total_label)
    private val itemContainer = itemView.findViewById<ViewGroup>(R.id.item_container)

    fun bind(area: AccountArea?) {
        if (area == null) {
            itemView.visibility = View.GONE
            return
        }

        itemView.visibility = View.VISIBLE
        BeidianUtils.setTextOrHide(totalValueView, area.totalValue)
        BeidianUtils.setTextOrHide(totalLabelView, area.totalLabel)
        itemView.setOnClickListener { UrlRouter.open(context, area.target) }

        //item
        itemContainer.removeAllViews()
        // A null items list leaves the container empty after the clear above.
        area.items?.forEach { item ->
            val view = LayoutInflater.from(context).inflate(R.layout.module_account_item, itemContainer, false)

            val value = view.findViewById<TextView>(R.id.value)
            val label = view.findViewById<TextView>(R.id.label)

            BeidianUtils.setTextOrHide(value, item.value)
            BeidianUtils.setTextOrHide(label, item.label)

            view.setOnClickListener(AccountItemClickListener(item, this))

            itemContainer.addView(view)
        }
    }

    fun setTopMargin(topDp: Float) {
        // Returns without any change when the root view has no layout params or they are not
        // MarginLayoutParams.
        val params = itemView.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin = CommonUtil.dpToPxAppContext(topDp)
    }

    class AccountItemClickListener(private val item: AccountArea.Item, private val holder: AccountAreaHolder) : View.OnClickListener {
        override fun onClick(view: View) {
            UrlRouter.open(holder.context, item.target)
        }
    }
}
