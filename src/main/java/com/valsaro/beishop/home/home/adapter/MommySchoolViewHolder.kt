/*
 * Holds the views of one mommy-school article row, found by id once per holder so the adapter's
 * binds reuse them; a field is null when its id is absent from the inflated layout.
 */
package com.valsaro.beishop.home.home.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.beishop.home.R

class MommySchoolViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val image: ImageView? = itemView.findViewById(R.id.iv_img)
    val tag: TextView? = itemView.findViewById(R.id.tv_tag)
    val articleTitle: TextView? = itemView.findViewById(R.id.tv_article_title)
    val authorAvatar: ImageView? = itemView.findViewById(R.id.iv_author_avatar)
    val authorName: TextView? = itemView.findViewById(R.id.tv_author_name)
    val pdtCount: TextView? = itemView.findViewById(R.id.tv_pdt_count)

}
