/*
 * Shows the title of an OrderDetailTopNoticeCell in a single TextView inside a LinearLayout, and
 * that LinearLayout is the holder's content view. TopNoticeFactory creates the holder, builds its
 * view with createView and stores the holder in the view's tag. onCreateView must run before
 * getContentView or bindCell, which read the lateinit views it assigns.
 */
package com.valsaro.minebex.order.hotpotui.viewholder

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
import com.valsaro.minebex.order.hotpotui.cell.OrderDetailTopNoticeCell

class TopNoticeViewHolder(context: Context) : RadiusCellHolder(
    context
) {
    private lateinit var llContent: LinearLayout
    private lateinit var tvTitle: TextView

    override fun onCreateView(parent: ViewGroup?): View {
        val root =
            LayoutInflater.from(context).inflate(R.layout.order_detail_top_notice, parent, false)

        llContent = root.findViewById(R.id.ll_content)
        tvTitle = root.findViewById(R.id.tv_title)

        return root
    }

    override fun getContentView(): View {
        return llContent
    }

    /**
     * model must be null or an ItemCell, or the cast throws. Other cell types are ignored, and
     * false is returned in every case.
     */
    override fun bindCell(model: Any?): Boolean {
        (model as ItemCell<*>?)?.let { item ->
            (item as? OrderDetailTopNoticeCell)?.let { cell ->
                if (!TextUtils.isEmpty(cell.title)) {
                    tvTitle.text = cell.title
                    // Selecting the TextView lets a marquee ellipsize, if the layout sets one,
                    // scroll without the view holding focus.
                    tvTitle.isSelected = true
                }
            }
        }
        return false
    }

    class TopNoticeFactory : ViewHolderFactory {
        override fun create(context: Context, parent: ViewGroup): View {
            val viewHolder = TopNoticeViewHolder(context)
            // The holder is stored in the tag so it can be recovered from the view. The !! assumes
            // createView returns a view.
            val itemView = viewHolder.createView(parent)!!
            itemView.tag = viewHolder
            return itemView
        }
    }
}
