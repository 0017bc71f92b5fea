/*
 * Binds a list of recommended invite entries into rows that show an avatar, a nick and a selected
 * mark. Each bind attaches a new ItemClickListener carrying the adapter, holder and position. The
 * mark is shown only on rows whose obmCode equals selectedCode.
 */
package com.valsaro.beishop.mine.account.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvilia.obm.mine.account.model.InviteInfo
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.beishop.mine.R

class FansBindSellerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Taken from the parent in onCreateViewHolder, so it is set before any bind runs.
     */
    private var context: Context? = null
    private var selectedCode: String? = null
    var callback: SelectionCallback? = null
    /**
     * A null list counts as empty in getItemCount.
     */
    var recommendList: List<InviteInfo.RecommendInfo>? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val fansBindSellerViewHolder = holder as FansBindSellerViewHolder
        ImageLoader.with(context).load(recommendList?.get(position)?.avatar).placeholder(R.drawable.default_80_80).into(fansBindSellerViewHolder.avatarView)
        fansBindSellerViewHolder.nameView?.text = recommendList?.get(position)?.nick
        // While selectedCode is null, a row whose obmCode is also null matches and shows the mark.
        fansBindSellerViewHolder.selectedView?.visibility = if (selectedCode == recommendList?.get(position)?.obmCode) View.VISIBLE else View.GONE
        fansBindSellerViewHolder.itemView.setOnClickListener(ItemClickListener(this, fansBindSellerViewHolder, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return FansBindSellerViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_fans_bind_seller_item, parent, false))
    }

    override fun getItemCount(): Int {
        return recommendList?.size ?: 0
    }

    /**
     * The view must be non-null; the child lookups are nullable and accessed with safe calls.
     */
    class FansBindSellerViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
        val avatarView: ImageView? = itemView.findViewById(R.id.iv_avatar)
        val selectedView: ImageView? = itemView.findViewById(R.id.iv_selected)
        val nameView: TextView? = itemView.findViewById(R.id.tv_name)
    }

    interface SelectionCallback
}
