/*
 * Shows a row of tile items in a RecyclerView, each with a title, a subtitle, an optional product
 * image and, for the two-column type, a promotion label. The item type is fixed at construction
 * and picks the layout and how many tiles share the screen width. onCreateDataViewHolder stores
 * that count in spanCount, and onBindDataViewHolder uses it to size every tile. Binding also wires
 * clicks to routing plus a click event, and sends a show event. mTabName must be set before the
 * first bind, because both events read it.
 */
package com.valsaro.beishop.home.home.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.minebex.common.analyse.AnalyseManager2
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.view.RecyclerHolder
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.model.TofuBlockItemModel

class TofuBlockViewAdapter(context: Context, list: MutableList<TofuBlockItemModel>?, itemType: Int) : BaseRecyclerViewAdapter<TofuBlockItemModel>(context, list) {
    /**
     * Defaults to 2. The constructor overwrites it only when TofuBlockItemModel.isValidType
     * accepts the given type, so an invalid type falls back to the two-column layout.
     */
    @JvmField
    var itemType = 2
    private var spanCount = 2
    lateinit var mTabName: String

    init {
        if (TofuBlockItemModel.isValidType(itemType)) {
            this.itemType = itemType
        }
    }

    override fun onCreateDataViewHolder(parent: ViewGroup?, i: Int): RecyclerView.ViewHolder {
        val layout: Int
        // Types 3 and 4 share the three-item layout and differ only in spanCount. Any other value
        // uses the two-item layout.
        if (itemType == 3) {
            layout = R.layout.layout_home_tofu_item_three
            spanCount = 3
        } else if (itemType == 4) {
            layout = R.layout.layout_home_tofu_item_three
            spanCount = 4
        } else {
            layout = R.layout.layout_home_tofu_item_two
            spanCount = 2
        }
        return TofuItemViewHolder(parent, layout)
    }

    override fun getDataViewType(position: Int): Int {
        return itemType
    }

    override fun onBindDataViewHolder(vh: RecyclerView.ViewHolder?, position: Int) {
        if (vh is TofuItemViewHolder) {
            val holder = vh
            val model: TofuBlockItemModel? = items[position]
            // The promotion view is looked up lazily and only for type 2. For other types it stays
            // null, so the promotion block below does nothing.
            if (itemType == 2 && holder.tvPromotion == null) {
                holder.tvPromotion = holder.itemView.findViewById(R.id.tv_tofu_prom)
            }
            // Each tile gets an equal share of the screen width; for example, a 1080 px screen
            // with spanCount 3 gives 360 px tiles. spanCount is set when a holder is created,
            // which happens before that holder is bound.
            holder.itemView.layoutParams.width = BeidianUtils.getScreenWidth(context) / spanCount
            if (model != null && model.pdtInfo != null && model.pdtInfo.any { it != null }) {
                // Only the first non-null product is shown; if every entry is null, no product
                // is shown.
                val (pic, promotion) = model.pdtInfo.filterNotNull().first()
                ImageLoader.with(holder.context).load(pic).withProductStyle().into(holder.ivImg)
                val tvPromotion = holder.tvPromotion
                if (tvPromotion != null) {
                    if (itemType == 2 && !TextUtils.isEmpty(promotion)) {
                        tvPromotion.visibility = View.VISIBLE
                        tvPromotion.text = promotion
                    } else {
                        tvPromotion.visibility = View.GONE
                    }
                }
            }
            holder.tvTitle.text = model?.title
            holder.tvSubTitle.text = model?.subTitle
            // Hides the divider only under the last item.
            holder.vDivider.visibility = if (position != items.size - 1) View.VISIBLE else View.GONE
            // position and model are captured at bind time, so the click reports and routes to the
            // item as it was bound.
            holder.itemView.setOnClickListener {
                holder.trackClick(position, model)
                UrlRouter.route(holder.context, model?.target)
            }
            // A missing id is reported as 0.
            val id = model?.id
            val map = HashMap<String?, Any>()
            map["router"] = "obm/mart/home"
            map["tab"] = mTabName
            map["id"] = id ?: 0
            map["position"] = position
            map["e_name"] = "首页_${mTabName}tab_豆腐块"
            // Fires on every bind, so a tile scrolled away and back sends its show event again.
            AnalyseManager2.getTracker().onEventWithParams("target_show", map)
        }
    }

    override fun getDataCount(): Int {
        // A null or empty list counts as zero items.
        return if (items != null && !items.isEmpty()) items.size else 0
    }

    inner class TofuItemViewHolder(parent: ViewGroup?, layout: Int) : RecyclerHolder<TofuBlockItemModel>(parent, layout) {
        var ivImg: ImageView = itemView.findViewById(R.id.iv_tofu_img)
        var tvTitle: TextView = itemView.findViewById(R.id.tv_tofu_title)
        var tvSubTitle: TextView = itemView.findViewById(R.id.tv_tofu_sub_title)
        var tvPromotion: TextView? = null
        var vDivider: View = itemView.findViewById(R.id.divider)

        /**
         * Sends the click event with the same router, tab, event name and id-or-0 fields as the
         * show event built during binding.
         */
        fun trackClick(position: Int, model: TofuBlockItemModel?) {
            val map = HashMap<String?, Any>()
            map["router"] = "obm/mart/home"
            map["tab"] = mTabName
            map["e_name"] = "首页_${mTabName}tab_豆腐块"
            map["position"] = position
            val id = model?.id
            map["id"] = id ?: 0
            AnalyseManager2.getTracker().onEventWithParams("event_click", map)
        }
    }
}
