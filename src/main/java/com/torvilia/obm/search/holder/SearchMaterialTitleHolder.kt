/*
 * Wraps an inflated title row for search materials and exposes its title text view, which is
 * looked up once when the holder is created.
 */
package com.torvilia.obm.search.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvilia.obm.search.R

class SearchMaterialTitleHolder(context: Context, group: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.search_material_title, group, false)) {

    val titleView : TextView = itemView.findViewById(R.id.title)
}
