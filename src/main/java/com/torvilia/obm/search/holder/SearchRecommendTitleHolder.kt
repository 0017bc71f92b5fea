/*
 * Inflates the recommendation title row and keeps no view references, so there is nothing to bind
 * on it.
 */
package com.torvilia.obm.search.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torvilia.obm.search.R

class SearchRecommendTitleHolder(context: Context, group: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(context).inflate(R.layout.search_recommend_title, group, false))
