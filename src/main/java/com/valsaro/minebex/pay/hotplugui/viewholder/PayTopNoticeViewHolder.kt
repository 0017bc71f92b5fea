/*
 * Shows a PayTopNoticeCell's title in the order_detail_top_notice layout. The inner ll_content
 * layout, not the inflated root, is returned as the content view. The Factory builds the holder,
 * creates its view and tags the view with the holder.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaro.minebex.base.RadiusCellHolder
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory
import com.valsaro.minebex.pay.hotplugui.cell.PayTopNoticeCell

class PayTopNoticeViewHolder(context: Context) : RadiusCellHolder(context) {

    private lateinit var contentLayout : LinearLayout
    private lateinit var titleView : TextView

    override fun bind(cellData: Any): Boolean {
        // cellData that is not an ItemCell throws on this cast; other ItemCell types change
        // nothing.
        val cell = cellData as ItemCell<*>
        if (cell is PayTopNoticeCell) {
            // An empty or null title leaves whatever text the view already shows. Selecting the
            // TextView is what lets it scroll when the layout gives it marquee ellipsizing.
            if (!TextUtils.isEmpty(cell.title)) {
                titleView.text = cell.title
                titleView.isSelected = true
            }
        }
        return false
    }

    override fun getContentView(): View {
        return contentLayout
    }

    override fun onCreateView(parent: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.order_detail_top_notice, parent, false)
        contentLayout = view.findViewById(R.id.ll_content)
        titleView = view.findViewById(R.id.tv_title)
        return view
    }

    class Factory : ViewHolderFactory {
        override fun create(context: Context, parent: ViewGroup): View {
            val viewHolder = PayTopNoticeViewHolder(context)
            val view = viewHolder.createView(parent)!!
            view.tag = viewHolder
            return view
        }
    }
}
