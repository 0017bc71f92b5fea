/*
 * Looks up the four TextViews of a saved-buyer row once per inflated view; each lookup may be
 * null, and the adapter reaches them through safe calls, so a missing id just leaves that part
 * unset.
 */
package com.valsaro.beishop.mine.settings.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valsaro.beishop.mine.R

class OftenUseBuyerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val nameView = itemView.findViewById<TextView?>(R.id.tv_name)
    val uidCardView = itemView.findViewById<TextView?>(R.id.tv_uid_card)
    val editView = itemView.findViewById<TextView?>(R.id.tv_edit)
    val deleteView = itemView.findViewById<TextView?>(R.id.tv_delete)
}
