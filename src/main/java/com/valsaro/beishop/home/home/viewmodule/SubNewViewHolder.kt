/*
 * Binds a SubNewProductModel section inside the BaseModule framework: a header icon and title
 * above a vertical list of NewProductFreshAdapter rows. Items in the list after the first are
 * separated by a fixed spacing.
 */
package com.valsaro.beishop.home.home.viewmodule

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.beishop.bdbase.extension.loadSmallImg
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.model.HomeNewProductModel.SubNewProductModel

class SubNewViewHolder(pContext: Context, pParent: ViewGroup, layoutId: Int)
    : BaseModule<SubNewProductModel>(pContext, pParent, layoutId) {
    private val iconImage: ImageView? = rootView.findViewById(R.id.iv_sub_new_icon)
    private val titleText: TextView? = rootView.findViewById(R.id.tv_sub_new_title)
    private val itemList: RecyclerView? = rootView.findViewById(R.id.rv_sub_new)
    /**
     * The spacing is in dp and is converted to pixels with the app context each time an offset is
     * measured.
     */
    private val itemSpacing = 6f

    // Adds itemSpacing above every item except the first
    private val itemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Only the item at adapter position 0 gets no top gap, so with 3 items the gap appears
            // twice.
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.top = CommonUtil.dpToPxAppContext(itemSpacing)
            }
        }
    }

    override fun bindData(data: SubNewProductModel) {
        super.bindData(data)
        iconImage?.run {
            loadSmallImg(data.subNewIcon?.img)
        }
        titleText?.run {
            text = data.subNewIcon?.title
        }
        itemList?.run {
            // The layout manager and adapter are replaced on every bind, so the list always
            // reflects the current model's subNewItems.
            layoutManager = LinearLayoutManager(this@SubNewViewHolder.context)
            adapter = NewProductFreshAdapter(this@SubNewViewHolder.context, data.subNewItems)
            // Removing the decoration before adding it keeps exactly one copy. Adding it on every
            // bind without removing it would stack the gaps.
            removeItemDecoration(itemDecoration)
            addItemDecoration(itemDecoration)
        }
    }
}
