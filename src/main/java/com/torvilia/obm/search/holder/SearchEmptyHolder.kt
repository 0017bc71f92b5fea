/*
 * Holds the inflated empty-state row of a search list and exposes its message text view, so a
 * binder can set the text without another lookup.
 */
package com.torvilia.obm.search.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvilia.obm.search.R

class SearchEmptyHolder(context: Context, group: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.search_empty_item, group, false)) {

    val messageView : TextView = itemView.findViewById(R.id.empty_view_message)

}
