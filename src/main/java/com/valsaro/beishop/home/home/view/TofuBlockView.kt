/*
 * Shows tofu blocks as a horizontal list inside a vertical LinearLayout. init inflates the
 * container and wires a horizontal LinearLayoutManager to a TofuBlockViewAdapter. setData then
 * replaces the adapter's items and tab name.
 */
package com.valsaro.beishop.home.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.model.TofuBlockItemModel

class TofuBlockView: LinearLayout {

    @JvmField
    var label: String? = null

    private lateinit var hostContext: Context

    lateinit var adapter: TofuBlockViewAdapter

    private var recyclerView: BdRecyclerView? = null

    /**
     * The adapter is built with a literal 2, not with this field.
     */
    @JvmField
    val spanCount: Int = 2

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        hostContext = context
        orientation = VERTICAL

        // The container is inflated without attaching, then added, so its XML layout params apply
        // inside this LinearLayout.
        val containerView = LayoutInflater.from(hostContext).inflate(R.layout.layout_home_tofu_container, this, false)
        addView(containerView)
        recyclerView = containerView.findViewById(R.id.rv_tofu_list)
        adapter = TofuBlockViewAdapter(context, null, 2)
        val layoutManager = LinearLayoutManager(hostContext, LinearLayoutManager.HORIZONTAL, false)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
    }

    /** Shows the blocks under the tab name; visibility is left to the caller. */
    fun setData(blocks: List<TofuBlockItemModel>, tab: String?) {
        // label keeps a null tab, while the adapter gets an empty string instead.
        label = tab
        adapter.mTabName = tab ?: ""
        // Items are cleared before adding, so earlier blocks do not stay.
        adapter.clearItems()
        adapter.addAll(blocks)
    }
}
