/*
 * Vertical linear layout manager whose jumps and smooth scrolls both bring the target item's start
 * to the top of the list.
 */
package com.valsaro.minebex.batch

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class TopLayoutManager(context: Context?) : LinearLayoutManager(context) {

    override fun scrollToPosition(position: Int) {
        // An offset of 0 places the item's start at the list's start edge.
        scrollToPositionWithOffset(position, 0)
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val t = TopSmoothScroller(recyclerView.context)
        t.targetPosition = position
        startSmoothScroll(t)
    }

    private class TopSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // Ignores the snap preference and always aligns starts; a view at 500 with a box at 0
            // gives -500, moving it up 500px.
            return boxStart - viewStart
        }
    }
}
