/*
 * Holds a recommendation row built around a RecommendItemView. Its nested click listener uses the
 * holder's stored context to send the user to a recommendation's target through UrlRouter.
 */
package com.torvilia.obm.search.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torvilia.obm.search.R
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.model.RecommendItemInfo
import com.valsaro.beishop.bdbase.view.RecommendItemView

class SearchRecommendHolder(context: Context, group: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(context).inflate(R.layout.search_recommend_item, group, false)){

    /**
     * Kept as a field so the nested listener can reach the context through the holder.
     */
    private val context: Context = context

    val recommendItem : RecommendItemView = itemView.findViewById(R.id.search_recommend_item)

    /**
     * Routes to the target of the info passed in at construction, which may be null.
     */
    class RecommendClickListener(private val holder: SearchRecommendHolder,
                                 private val info: RecommendItemInfo?) : RecommendItemView.OnProductClickListener{
        override fun onProductClick(item: RecommendItemInfo?) {
            UrlRouter.route(holder.context, info?.mTarget)
        }
    }
}
