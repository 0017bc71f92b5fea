/*
 * Binds a title row: a plain title line and an optional description parsed from HTML markup.
 * Unlike the list providers, it takes a non-null holder and model and casts them directly. A wrong
 * holder or model type therefore throws instead of hiding the row.
 */
package com.valsaro.minebex.pay.view.provider

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.model.MineBexBaseModel
import com.valsaro.minebex.pay.model.DetailDialogBean
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider

/**
 * title文案
 */
class TitleModuleProvider : ItemProvider<RecyclerView.ViewHolder, MineBexBaseModel>() {
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        model: MineBexBaseModel,
        position: Int
    ) {
        val titleHolder = holder as TitleModuleHolder
        val titleListData = model as DetailDialogBean.InterestsListBean.TitleModuleBean
        titleHolder.titleText.text = titleListData.title
        // A null or empty label returns here and leaves descText as it was; the title above has
        // already been set.
        if (titleListData.titleDescLabel.isNullOrEmpty()) return
        // Html.fromHtml turns the tags in the label into styled text.
        titleHolder.descText.text = Html.fromHtml(titleListData.titleDescLabel)
    }

    override fun onCreateViewHolder(group: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.pay_vip_upgrade_title_module_item, group, false)
        return TitleModuleHolder(view)
    }

    class TitleModuleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val titleText: TextView = itemView.findViewById(R.id.tv_text)
        internal val descText: TextView = itemView.findViewById(R.id.tv_desc)
    }
}
