/*
 * Binds batch-share product rows and tracks which rows are selected. Selection is stored twice and
 * the two must agree: in each item's selected flag and in the position list selectedPositions.
 * SelectClickListener changes both on a tap and reports the new count through mListener's
 * callback. selectAll and removeFooter change both in bulk without calling back. maxCount caps the
 * selection; while it is 0, selectAll selects nothing and every select tap is refused.
 */
package com.valsaro.minebex.batch

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.compat.R
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter
import com.valsaro.beishop.bdbase.LoginTypeManager
import com.valsaro.beishop.bdbase.extension.loadImgByUrl

class BatchShareAdapter(private val context: Context?, list: List<BatchList.BatchItem>?) :
    PageRecyclerViewAdapter<BatchList.BatchItem>(context, list) {

    /**
     * Holds the callback that receives the number of selected rows after each tap.
     */
    inner class NumberChangeListener {
        var callback: ((Number: Int) -> Unit)? = null
    }

    var mListener: NumberChangeListener? = null
    val selectedPositions = mutableListOf<Int>()
    var maxCount: Int = 0

    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_batch_share_product, parent, false)
        return BatchShareHolder(view, this, context)
    }

    override fun onBindDataViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val viewHolder = holder as BatchShareHolder
        val itemData = getItem2(position) as BatchList.BatchItem

        viewHolder.productImage.loadImgByUrl(itemData.whiteImg)

        viewHolder.mTvTitle.text = itemData.title
        viewHolder.mTvDesc.text = itemData.subDesc

        if (itemData.selected) {
            viewHolder.selectIcon.setImageResource(R.drawable.module_ic_glo_checkbox_repeat_sel)
        } else {
            viewHolder.selectIcon.setImageResource(R.drawable.module_ic_glo_checkbox_nor)
        }

        // BD users see the VIP price with commission; other users see the buyer price and the
        // origin price.
        if (LoginTypeManager.checkBdUser()) {
            viewHolder.mVipCommissionView.visibility = View.VISIBLE
            viewHolder.mLlBuyerPrice.visibility = View.GONE
            viewHolder.mVipCommissionView.setPrice(itemData.shopkeeperPrice, itemData.price)
            viewHolder.mVipCommissionView.bindCommission(itemData.commission)
        } else {
            viewHolder.mVipCommissionView.visibility = View.GONE
            viewHolder.mLlBuyerPrice.visibility = View.VISIBLE
            viewHolder.buyerPrice.setPrice(itemData.price)
            viewHolder.originPrice?.setOrigiPrice(itemData.originPrice)
        }

        // The listener captures this position and item, so it is rebuilt on every bind.
        viewHolder.itemView.setOnClickListener(SelectClickListener(viewHolder, itemData, position))
    }

    /**
     * Clears the selection, then selects the first min(items.size, maxCount) rows; 30 items with a
     * maxCount of 9 select positions 0 to 8.
     */
    fun selectAll() {
        removeFooter()
        val count = if (items.size < maxCount) {
            items.size
        } else {
            maxCount
        }
        for (i in 0 until count) {
            // Earlier selections were cleared above, so each position is added once.
            selectedPositions.add(i)
            items[i].selected = true
            notifyItemChanged(i)
        }
    }

    /**
     * Unchecks and refreshes every recorded position, then empties the list; mListener is not
     * called.
     */
    fun removeFooter() {
        for (position in selectedPositions) {
            getItem2(position).selected = false
            notifyItemChanged(position)
        }
        selectedPositions.clear()
    }
}
