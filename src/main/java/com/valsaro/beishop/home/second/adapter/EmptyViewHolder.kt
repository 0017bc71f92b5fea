/*
 * Holder for the empty placeholder row; it looks up the EmptyView in its layout but sets nothing
 * on it.
 */
package com.valsaro.beishop.home.second.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.views.EmptyView
import com.valsaro.beishop.home.R

internal class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val emptyView = itemView.findViewById<View>(R.id.empty_view) as EmptyView
}
