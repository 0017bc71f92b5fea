/*
 * Gives cells in a GridLayoutManager asymmetric insets: the first span gets 16dp on the left, any
 * other span gets 16dp on the right, and both get 6dp on the inner side. With two columns this
 * gives 16dp outer edges, a 12dp gap between columns and 12dp below each cell.
 */
package com.valsaro.minebex.batch

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.beishop.bdbase.BeidianUtils

open class PosterItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Any other layout manager yields -1, and the offsets stay as the superclass set them.
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: -1

        if (spanCount < 0) {
            return
        }

        val itemPosition = parent.getChildAdapterPosition(view)
        // A view with no adapter position, such as one being removed, gets no custom offsets.
        if (itemPosition < 0) {
            return
        }
        val childAdapterPosition = parent.getChildLayoutPosition(view)
        val spanIndex = (parent.layoutManager as? GridLayoutManager)?.spanSizeLookup?.getSpanIndex(childAdapterPosition, spanCount) ?: -1
        // Only span 0 gets the left-column insets; every other index, including the -1 fallback,
        // gets the right-column ones.
        when (spanIndex) {
            0 -> {
                outRect.left = BeidianUtils.dpToPx(16F)
                outRect.top = 0
                outRect.right = BeidianUtils.dpToPx(6F)
                outRect.bottom = BeidianUtils.dpToPx(12F)
            }
            else -> {
                outRect.left = BeidianUtils.dpToPx(6F)
                outRect.top = 0
                outRect.right = BeidianUtils.dpToPx(16F)
                outRect.bottom = BeidianUtils.dpToPx(12F)
            }
        }
    }

    companion object
}
