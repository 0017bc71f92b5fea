/*
 * Smoothly scrolls the detail RecyclerView back to its first item on click.
 */
package com.valsaro.beishop.home.detail

import android.view.View

class ScrollToTopClickListener(private val fragment: PdtDetailFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.mRecyclerViewDetail.smoothScrollToPosition(0)
    }
}
