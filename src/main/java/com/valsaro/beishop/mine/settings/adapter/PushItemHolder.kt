/*
 * Holds one RecyclerView row, looking up its title text, checkbox and description views once when
 * created so that each rebind reuses them.
 */
package com.valsaro.beishop.mine.settings.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valsaro.beishop.mine.R

class PushItemHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val titleView = itemView.findViewById<TextView>(R.id.tv_title)
    val checkBox = itemView.findViewById<CheckBox>(R.id.checkbox)
    val descView = itemView.findViewById<TextView>(R.id.tv_desc)
}
