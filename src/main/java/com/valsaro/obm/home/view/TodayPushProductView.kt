/*
 * A product card that inflates its own layout. When tapped, it reports a click event with the
 * bean's iid and opens the bean's target. The adapter in ObmTodayPushListView sets bean and fills
 * the child views through findCachedView, which keeps findViewById results by id.
 */
package com.valsaro.obm.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.home.R
import com.valsaro.obm.home.model.TodayPushListBean

class TodayPushProductView : LinearLayout {
    private var viewCache: HashMap<Int, View?>? = null
    var bean: TodayPushListBean? = null

    constructor(context: Context?) : this(context, null)

    /**
     * Only the one-argument constructor is public, so the card is built in code with no
     * attributes.
     */
    private constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, -1)

    private constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(this.context).inflate(R.layout.layout_today_product_view, this)
        setOnClickListener {
            // A tap before bean is set does nothing, since apply runs only on a non-null bean.
            bean?.apply {
                val trackMap = HashMap<String, Any?>()
                trackMap["e_name"] = "今日必推模块_点击"
                trackMap["item_id"] = iid
                PageTracker.getInstance().trackGlobalEvent("event_click", trackMap)
                // Inside apply, this refers to the bean, so the view's own context is named
                // explicitly.
                BeidianUtils.openTarget(this@TodayPushProductView.context, target)
            }
        }
    }

    // Caches findViewById lookups by id
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // Unlike the generic version in ObmTodayPushListView, this returns View? and leaves the
        // cast to the caller.
        var view: View? = viewCache!![id]
        if (view == null) {
            view = this.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
