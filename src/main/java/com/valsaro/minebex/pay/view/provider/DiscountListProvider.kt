/*
 * Binds a discount-list row as a single-column vertical list of discount entries. Each bind sets a
 * new LinearLayoutManager on the inner RecyclerView. It hides the row when there is nothing to
 * show; otherwise it builds a fresh DisCountItemAdapter from the model's discountList. This row
 * has no expand or collapse state.
 */
package com.valsaro.minebex.pay.view.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.model.MineBexBaseModel
import com.valsaro.minebex.pay.model.DetailDialogBean
import com.valsaro.minebex.pay.view.DisCountItemAdapter
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider

/**
 * 权益列表
 */
class DiscountListProvider : ItemProvider<RecyclerView.ViewHolder, MineBexBaseModel>() {
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder?,
        model: MineBexBaseModel?,
        position: Int
    ) {
        // A null holder ends the bind; a non-null model of a type other than DiscountListModel
        // throws on the cast.
        val discountHolder = holder as DiscountListHolder? ?: return
        val discountListData = model as DetailDialogBean.InterestsListBean.DiscountListModel?
        discountHolder.recyclerView.layoutManager = LinearLayoutManager(context)
       // Null data, or a null or empty discountList, hides the row, and the layout manager set
       // above stays in place.
       if(discountListData == null || discountListData.discountList.isNullOrEmpty()) {
           discountHolder.itemView.visibility = View.GONE
           return
       }
        discountHolder.itemView.visibility = View.VISIBLE
        discountHolder.discountItemAdapter = DisCountItemAdapter(context,discountListData.discountList)
        discountHolder.recyclerView.adapter = discountHolder.discountItemAdapter
    }

    override fun onCreateViewHolder(group: ViewGroup): RecyclerView.ViewHolder {
        val view =  LayoutInflater.from(context)
            .inflate(R.layout.pay_vip_upgrade_discount_holder, group, false)
        return DiscountListHolder(view)
    }


    class DiscountListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val recyclerView: RecyclerView = itemView.findViewById(R.id.rv_contents)
        lateinit var discountItemAdapter: DisCountItemAdapter
    }
}
