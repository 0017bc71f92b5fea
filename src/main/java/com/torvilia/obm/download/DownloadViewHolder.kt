/*
 * Holds the four views of one download list row, looked up once when the holder is created, so
 * DownloadListAdapter can bind the icon, name, check mark and download hint.
 */
package com.torvilia.obm.download

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.compat.R

class DownloadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val iconView: ImageView = itemView.findViewById(R.id.iv_file_icon)
    val tvFileName: TextView = itemView.findViewById(R.id.tv_file_name)
    val checkView: ImageView = itemView.findViewById(R.id.iv_check)
    val tvDownloadDesc: TextView = itemView.findViewById(R.id.tv_download_desc)
}
