/*
 * Shows a tax-info row in a cell list and opens a link when it is tapped. The nested Factory
 * creates a holder, asks it for its view and stores the holder in that view's tag. onCreateView
 * keeps the inflated views in fields, so binding only has an effect after the view exists. Binding
 * an OrderTaxCell fills the title and description and attaches a click listener for that cell.
 */
package com.valsaro.minebex.order.hotpotui.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory
import com.valsaro.minebex.order.hotpotui.cell.OrderTaxCell
import com.valsaro.beishop.bdbase.UrlRouter

class TaxHolderFactory(context: Context) : CellViewHolder<ItemCell<*>>(context) {

    private var rootView: View? = null
    private var titleView: TextView? = null
    private var descView: TextView? = null
    private var arrowView: ImageView? = null

    /**
     * Cells that are not OrderTaxCell leave the row unchanged, and every call returns false.
     */
    override fun onBindCell(cell: ItemCell<*>?): Boolean {
        if (cell is OrderTaxCell) {
            titleView?.text = cell.getTitleText()
            descView?.text = cell.getDescText()
            // A new listener is attached on each bind, so a reused row opens the target of the
            // cell bound most recently.
            rootView?.setOnClickListener(TaxClickListener(this, cell))
        }
        return false
    }

    override fun onCreateView(parent: ViewGroup?): View {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_order_tax_info, parent, false)
        titleView = rootView?.findViewById(R.id.tv_title)
        descView = rootView?.findViewById(R.id.tv_desc)
        arrowView = rootView?.findViewById(R.id.iv_arrow)
        return rootView as View
    }

    class Factory : ViewHolderFactory {
        override fun create(context: Context, parent: ViewGroup): View {
            val factory = TaxHolderFactory(context)
            val view = factory.createView(parent)
            // The tag keeps the holder reachable from the returned view.
            view.tag = factory
            return view
        }
    }

    private class TaxClickListener(val holder: TaxHolderFactory, val cell: ItemCell<*>) :
        View.OnClickListener {
        override fun onClick(view: View?) {
            // The cast succeeds because this listener is only created inside onBindCell's
            // OrderTaxCell branch.
            UrlRouter.tryOpenUrl(holder.context, (cell as OrderTaxCell).getTarget())
        }
    }
}
