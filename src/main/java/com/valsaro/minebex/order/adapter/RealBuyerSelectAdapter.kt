/*
 * Lists buyers from buyerData, showing each one's name, ID card text, and a selected or unselected
 * icon based on isSelect. Each row gets a SelectClickListener that flips that buyer's flag,
 * reports it through onSelectChanged, and redraws the list.
 */
package com.valsaro.minebex.order.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.pay.model.TradeBuyerInfo

class RealBuyerSelectAdapter(private var context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Called after each tap with the buyer id, or an empty string when the id or buyer is null,
     * and the new selected flag.
     */
    var onSelectChanged: ((String?, Boolean?) -> Unit)?=null

    var buyerData: ArrayList<TradeBuyerInfo> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_buyer_select, parent, false)
        return RealBuyerSelectHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as RealBuyerSelectHolder).apply {
            // A null entry leaves the row's text and icon as set by an earlier binding, but the
            // row still gets a click listener.
            val buyer: TradeBuyerInfo? = buyerData[position]
            buyer?.run {
                nameView?.text = name
                idCardView?.text = idCard
                if (isSelect) {
                    selectIcon?.setImageDrawable(context?.resources?.getDrawable(R.drawable.ic_trade_user_add_select))
                }else{
                    selectIcon?.setImageDrawable(context?.resources?.getDrawable(R.drawable.ic_trade_user_add_unselect))
                }
            }
            itemView.setOnClickListener(SelectClickListener(buyer, this@RealBuyerSelectAdapter))
        }
    }

    override fun getItemCount() = buyerData.size
}
