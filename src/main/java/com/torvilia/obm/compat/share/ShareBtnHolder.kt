/*
 * Holds the title and icon views of one share button row, looked up once when the holder is
 * created.
 */
package com.torvilia.obm.compat.share

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.compat.R

class ShareBtnHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val title: TextView = itemView.findViewById(R.id.tv_title)
    val icon: ImageView = itemView.findViewById(R.id.iv_icon)

}
