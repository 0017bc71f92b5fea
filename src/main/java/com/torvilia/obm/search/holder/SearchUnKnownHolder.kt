/*
 * Inflates the search_unknown_item layout into a holder that keeps no view references, so nothing
 * is bound.
 */
package com.torvilia.obm.search.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torvilia.obm.search.R

class SearchUnKnownHolder(context: Context, group: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.search_unknown_item, group, false))
