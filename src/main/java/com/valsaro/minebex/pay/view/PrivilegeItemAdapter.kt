/*
 * Fills rows of a paged RecyclerView list with privilege items. Each row shows the item's
 * description and an icon loaded from the item's URL.
 */
package com.valsaro.minebex.pay.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter
import com.valsaro.minebex.pay.model.DetailDialogBean
import com.valsaro.beishop.bdbase.extension.loadImgByUrl

class PrivilegeItemAdapter(context: Context?, list: List<DetailDialogBean.InterestsListBean.PrivilegeItem?>?)
    : PageRecyclerViewAdapter<DetailDialogBean.InterestsListBean.PrivilegeItem>(context, list) {
    override fun onCreateDataViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // parent!! throws if null is passed. Inflating with attachToRoot false leaves adding the
        // row to RecyclerView.
        val view = LayoutInflater.from(parent!!.context).inflate(R.layout.pay_vip_upgrade_privilege_item, parent, false)
        return PrivilegeItemHolder(view)
    }

    override fun onBindDataViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val item = getItem2(position)
        (holder as PrivilegeItemHolder).apply {
            titleView.text = item.desc
            iconView.loadImgByUrl(item.icon)
        }
    }

    /**
     * Looks up both child views once per row, so each bind only sets text and image.
     */
    class PrivilegeItemHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById<View>(R.id.text) as TextView
        val iconView: ImageView = itemView.findViewById<View>(R.id.icon) as ImageView
    }
}
