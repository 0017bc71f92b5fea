/*
 * Binds a privilege-list row as a four-column grid of privilege entries. Unlike the coupon and
 * discount rows, this row sets its grid layout manager only after the data check, so a hidden row
 * gets none. Each visible bind builds a new PrivilegeItemAdapter from the model's privilegeList.
 * Every entry is shown, with no limit and no expand control.
 */
package com.valsaro.minebex.pay.view.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.model.MineBexBaseModel
import com.valsaro.minebex.pay.model.DetailDialogBean
import com.valsaro.minebex.pay.view.PrivilegeItemAdapter
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider

/**
 * 权益列表
 */
class PrivilegeListProvider : ItemProvider<RecyclerView.ViewHolder, MineBexBaseModel>() {
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder?,
        model: MineBexBaseModel?,
        position: Int
    ) {
        // A null holder ends the bind; a non-null model of another type throws on the cast to
        // PrivilegeListModel.
        val privilegeHolder = holder as PrivilegeListHolder? ?: return
        val privilegeListData =
            model as DetailDialogBean.InterestsListBean.PrivilegeListModel?
        if (privilegeListData == null || privilegeListData.privilegeList.isNullOrEmpty()) {
            privilegeHolder.itemView.visibility = View.GONE
            return
        }
        privilegeHolder.itemView.visibility = View.VISIBLE
        // With four columns, 6 privileges fill one row of 4 and a second row of 2.
        privilegeHolder.recyclerView.layoutManager = GridLayoutManager(context, 4)
        privilegeHolder.privilegeItemAdapter =
            PrivilegeItemAdapter(context, privilegeListData.privilegeList)
        privilegeHolder.recyclerView.adapter = privilegeHolder.privilegeItemAdapter
    }

    override fun onCreateViewHolder(group: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.pay_vip_upgrade_privilege_holder, group, false)
        return PrivilegeListHolder(view)
    }

    class PrivilegeListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val recyclerView: RecyclerView = itemView.findViewById(R.id.rv_contents)
        lateinit var privilegeItemAdapter: PrivilegeItemAdapter
    }
}
