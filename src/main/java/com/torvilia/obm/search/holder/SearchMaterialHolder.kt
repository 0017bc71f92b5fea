/*
 * Inflates the search material row without attaching it to the parent, because RecyclerView
 * attaches holder views itself, and exposes the MaterialItemView found inside it.
 */
package com.torvilia.obm.search.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torvilia.obm.search.R
import com.torvilia.obm.search.view.MaterialItemView

class SearchMaterialHolder(context: Context, group: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.search_material_item, group, false)) {

    val materialItemView: MaterialItemView = itemView.findViewById(R.id.search_material_item)

}
