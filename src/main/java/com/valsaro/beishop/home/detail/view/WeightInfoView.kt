/*
 * Hosts a horizontal RecyclerView for the weight-info list. Each call to bindWeightInfo creates a
 * fresh layout manager and WeightInfoAdapter, sets them on the list, hands over the items and
 * refreshes the list. It then sends a "target_show" exposure event for the product detail route.
 */
package com.valsaro.beishop.home.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.detail.model.WeightInfoItemBean
import java.util.HashMap

class WeightInfoView : LinearLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        LayoutInflater.from(context).inflate(R.layout.pdt_weight_info_view_layout, this)
    }

    /**
     * Every call replaces the previous adapter and sends the exposure event again, even when the
     * list is null or empty.
     */
    fun bindWeightInfo(weightInfoList: List<WeightInfoItemBean>?) {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val weightInfoAdapter = WeightInfoAdapter(context)
        findViewById<RecyclerView>(R.id.weight_info_recycler_view)?.apply {
            layoutManager = linearLayoutManager
            adapter = weightInfoAdapter
        }
        // The items are set after the adapter is attached, so notifyDataSetChanged is needed to
        // show them.
        weightInfoAdapter.items = weightInfoList
        weightInfoAdapter.notifyDataSetChanged()
        val param = HashMap<String, Any?>()
        param["router"] = "obm/product/detail"
        param["e_name"] = "净含量等规格曝光"
        PageTracker.getInstance().trackGlobalEvent("target_show", param)
    }

}
