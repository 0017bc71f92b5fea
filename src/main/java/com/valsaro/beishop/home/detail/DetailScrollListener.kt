/*
 * Adds each vertical scroll step to the fragment's scrollOffset, then hands the new total back to
 * the fragment and refreshes its bottom bar.
 */
package com.valsaro.beishop.home.detail

import androidx.recyclerview.widget.RecyclerView

class DetailScrollListener(private val fragment: PdtDetailFragment) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // dy is signed, so scrolling up subtracts: +120 then -40 leaves the offset 80 above where
        // it started.
        fragment.scrollOffset += dy
        fragment.updateScrollOffset(fragment.scrollOffset)
        fragment.refreshBottomBar()
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
    }
}
