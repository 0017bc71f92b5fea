/*
 * Paged adapter for the super-sell home feed, which mixes poster rows and brand rows.
 * getDataViewType maps each item by mStyleType: 6 gives brand (1), and any other style, a null
 * style or a non-product item gives poster (0). onCreateDataViewHolder inflates the matching
 * holder and passes this adapter into it. selectedPosition records the first position whose type
 * is asked for after each change, and addItem and addAll reset it to -1.
 */
package com.valsaro.beishop.home.second.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.second.model.SuperSellProductModel
import com.valsaro.beishop.home.second.viewholder.SuperSellBrandViewHolder
import com.valsaro.beishop.home.second.viewholder.SuperSellPosterViewHolder

class SuperSellHomeListAdapter(context: Context, list: List<Any>?) : PageRecyclerViewAdapter<Any>(context, list) {

    /**
     * Handed to each poster holder only when the holder is created, so setting it later does not
     * reach holders that already exist.
     */
    var posterListener: SuperSellPosterViewHolder.PosterTimerCallback? = null

    var pageTrackData: String = ""

    var currentTimeDesc: String = ""

    var analyseTarget: String = ""

    var sortKey: String = ""

    /**
     * 首次取类型时的 position，数据变更时重置为 -1
     */
    var selectedPosition = -1

    override fun onCreateDataViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent?.context).inflate(R.layout.super_sell_item_poster_list, parent, false)
                val holder = SuperSellPosterViewHolder(view, this)
                posterListener?.let { holder.setCallback(it) }
                holder
            }
            1 -> {
                val view = LayoutInflater.from(parent?.context).inflate(R.layout.home_list_item_brand, parent, false)
                SuperSellBrandViewHolder(view, this)
            }
            else -> {
                // Any other view type gets an empty placeholder row, which onBindDataViewHolder
                // leaves unbound.
                val view = inflater.inflate(R.layout.home_list_empty_item, parent, false)
                EmptyViewHolder(view)
            }
        }
    }

    override fun onBindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SuperSellPosterViewHolder -> {
                holder.bind(position, getItem2(position))
            }
            is SuperSellBrandViewHolder -> {
                holder.bindData(position, getItem2(position))
            }
        }
    }

    override fun addItem(`object`: Any): Boolean {
        selectedPosition = -1
        return super.addItem(`object`)
    }

    override fun addAll(collection: MutableCollection<out Any>): Boolean {
        selectedPosition = -1
        return super.addAll(collection)
    }

    override fun getDataViewType(position: Int): Int {
        // Example: after addAll, the first call here with position 4 sets selectedPosition to 4,
        // and later calls leave it unchanged.
        if (-1 == selectedPosition) {
            selectedPosition = position
        }
        val productModel = getItem2(position) as? SuperSellProductModel
        return productModel?.mStyleType?.let {
            when (it) {
                6 -> 1
                else -> 0
            }
        } ?: 0
    }
}
