package com.valsaro.obm.home.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.obm.home.model.RecommendBrandListBean

/**
 * 首页推荐品牌: a vertical, non-scrolling list of brand cards.
 */
class ObmRecommendBrandView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val brands = ArrayList<RecommendBrandListBean>()
    val adapter = BrandAdapter()

    init {
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        // The list does not join nested scrolling with a parent; the outer page scrolls it as one
        // block.
        list.isNestedScrollingEnabled = false
        list.adapter = adapter
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
