/*
 * Holds one product row of search results and looks up its image, title, subtitle, price, original
 * price and cms views once at creation. Its nested click listener records a click event for the
 * item and then routes to the item's target using the holder's context.
 */
package com.torvilia.obm.search.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvilia.obm.search.R
import com.torvilia.obm.search.model.SearchResultItem
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.extension.eventClick
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView

class SearchResultViewHolder(context: Context, group: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.search_result_item, group, false)) {

    /**
     * Read by ItemClickListener to route from this holder's context.
     */
    var context: Context = context

    val productImage : ImageView = itemView.findViewById(R.id.search_product_img)

    val title : TextView = itemView.findViewById(R.id.search_product_title)

    val subTitle : TextView = itemView.findViewById(R.id.search_product_sub_title)

    val price : VariableSizePriceTextView = itemView.findViewById(R.id.search_product_price)

    val originPrice : TextView = itemView.findViewById(R.id.search_product_origin_price)

    val cmsContainer : View = itemView.findViewById(R.id.search_product_cms_container)

    val cms : TextView = itemView.findViewById(R.id.search_product_cms)

    class ItemClickListener(private val item: SearchResultItem, private val holder: SearchResultViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The event is sent before routing and carries an event name and the item id, with an
            // empty string used when iid is null.
            holder.eventClick {
                "e_name" to "搜索结果_商品点击"
                "item_id" to (item.iid ?: "")
            }
            UrlRouter.route(holder.context, item.target)
        }
    }
}
