package com.valsaro.beishop.home.home.fragment

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.valsaro.minebex.views.EmptyView
import com.valsaro.beishop.home.home.request.GetHomeListRequest

/**
 * Pages through beidian.mart.home.v1 for the first home tab; PageResponseListener advances page
 * and hasMore, and loadedKeys keeps one load free of duplicates.
 */
internal class HomeFirstPageFragmentLoader(
    val fragment: HomeFirstPageFragment,
    val refreshView: PullToRefreshRecyclerView,
    val emptyView: EmptyView
) {
    /**
     * Page of the next request; a first-page load resets it to 1 and hasMore to true, so a
     * pull-to-refresh always starts over.
     */
    var page = 1
    var hasMore = true
    val loadedKeys = HashSet<String>()

    fun load(firstPage: Boolean) {
        if (firstPage) {
            page = 1
            hasMore = true
        }
        // A later load sends the stored page unchanged, so page must already be advanced when it
        // runs.
        val request = GetHomeListRequest()
        request.setPage(page).setPageSize(20)
        // The slot picked in the header narrows the feed; 0 lets the server pick the current one.
        if (fragment.selectedTimeSlotId > 0) {
            request.mUrlParams["time_slot_id"] = fragment.selectedTimeSlotId
        }
        request.setRequestListener(PageResponseListener(this))
        fragment.addRequestToQueue(request)
    }
}
