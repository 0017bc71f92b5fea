/*
 * Shows MommySchoolArticleModel articles as layout_item_mommy_school_article rows and reports
 * binds and clicks through two optional lambdas. Each bind fills the tag, title, author and count
 * texts, loads the cover and a circle-cropped avatar, installs a click listener for that article,
 * then calls onBindListener.
 */
package com.valsaro.beishop.home.home.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.model.MommySchoolArticleModel

/**
 * A null articles list shows zero rows because getItemCount uses orEmpty.
 */
class MommySchoolAdapter(private val context: Context, var articles: List<MommySchoolArticleModel>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read at click time, so a lambda set after binding still receives clicks.
     */
    var onItemClickListener: ((data: MommySchoolArticleModel?) -> Unit)? = null
    /**
     * Called on every bind, so a row that is scrolled back into view triggers it again.
     */
    var onBindListener: ((data: MommySchoolArticleModel?) -> Unit)? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as MommySchoolViewHolder
        val data = articles?.get(position)
        // Both branches set visibility because holders are recycled; a null or empty tag hides the
        // view.
        if (TextUtils.isEmpty(data?.tag)) {
            viewHolder.tag?.visibility = View.GONE
        } else {
            viewHolder.tag?.visibility = View.VISIBLE
            viewHolder.tag?.text = data?.tag
        }
        viewHolder.articleTitle?.text = data?.articleTitle
        viewHolder.authorName?.text = data?.authorName
        viewHolder.pdtCount?.text = data?.pdtCount

        ImageLoader.with(context).load(data?.img).prepare().into(viewHolder.image)
        ImageLoader.with(context).load(data?.authorAvatar).circleCrop().into(viewHolder.authorAvatar)

        viewHolder.itemView.setOnClickListener(ItemClickListener(this, data))
        onBindListener?.invoke(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_mommy_school_article, parent, false)
        return MommySchoolViewHolder(view)
    }

    override fun getItemCount(): Int {
        return articles.orEmpty().size
    }

    private class ItemClickListener(private val adapter: MommySchoolAdapter, private val model: MommySchoolArticleModel?) : View.OnClickListener {
        override fun onClick(v: View?) {
            adapter.onItemClickListener?.invoke(model)
        }

    }
}
