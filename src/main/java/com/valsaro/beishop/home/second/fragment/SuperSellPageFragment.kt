/*
 * Shows one category's products in a two-column grid and loads them 20 per page from
 * GetSuperSellPageListRequest. The `page` field holds the next page to request. Pull-to-refresh, a
 * ResultEvent and the retry action all reset `page` to 1 and call loadPage. Auto load-more calls
 * loadPage while `hasMore` is true. PageRequestCallback applies each response to the adapter and
 * then advances `page`. EventBus registration runs from onActivityCreated to onDestroyView. When
 * the fragment is hidden, or paused while its category is current, it reports product ids scrolled
 * into view since the last report.
 */
package com.valsaro.beishop.home.second.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.AutoLoadMoreListView
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.valsaro.minebex.ViewProviderHolder
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.minebex.analyse.annotation.TrackingConfig
import com.valsaro.minebex.model.PageToStringHelpClass
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter
import com.valsaro.minebex.views.BackToTopButton
import com.valsaro.minebex.views.EmptyView
import com.valsaro.beishop.bdbase.BdBaseFragment
import com.valsaro.beishop.bdbase.event.ResultEvent
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.second.SuperSellFrameFragment
import com.valsaro.beishop.home.second.adapter.SuperSellPageListAdapter
import com.valsaro.beishop.home.second.model.SuperSellList
import com.valsaro.beishop.home.second.model.SuperSellProductModel
import com.valsaro.beishop.home.second.request.GetSuperSellPageListRequest
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.super_sell_page_fragment_layout.pullToRefreshRecycler

/**
 * 超级卖货类目页面
 */
@TrackingConfig(name = "超级卖货类目页")
class SuperSellPageFragment : BdBaseFragment() {

    /**
     * Read from the "cat" argument, defaulting to 0, and sent as the tab id of every request.
     */
    private var categoryId: Int? = 0
    /**
     * Read from "cat_name"; onActivityCreated dereferences it with !!, so the argument must be
     * present.
     */
    private var categoryName: String? = ""
    /**
     * Replaced by each successful response; load-more is only offered while it is true.
     */
    private var hasMore = true
    /**
     * Next page to request: it starts at 1 and is incremented only after a non-null successful
     * result.
     */
    private var page = 1
    private lateinit var mGetSuperSellListRequest: GetSuperSellPageListRequest
    private lateinit var mPtrRecyclerView: PullToRefreshRecyclerView
    private lateinit var mAdapter: SuperSellPageListAdapter
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mLayoutManager: GridLayoutManager
    private lateinit var emptyView: EmptyView
    private lateinit var backToTopButton: BackToTopButton

    companion object {}

    /**
     * Reads arguments here because onActivityCreated and loadPage need them later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            categoryId = it.getInt("cat", 0)
            categoryName = it.getString("cat_name")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.super_sell_page_fragment_layout, container, false)
        mPtrRecyclerView = inflate.findViewById(R.id.pullToRefreshRecycler)
        emptyView = inflate.findViewById(R.id.emptyView)
        backToTopButton = inflate.findViewById(R.id.back_top)
        return inflate
    }

    /**
     * Requests page 1, since `page` is still at its initial value.
     */
    override fun onFirstLoadData() {
        super.onFirstLoadData()
        loadPage(page)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Two spans give two products per row; FullSpanSizeLookup widens the header, footer and
        // out-of-range rows.
        mLayoutManager = GridLayoutManager(activity, 2)
        mRecyclerView = pullToRefreshRecycler.refreshableView
        mRecyclerView.layoutManager = mLayoutManager
        // The listener only runs later, so it can use mAdapter even though the adapter is assigned
        // below.
        mPtrRecyclerView.setOnRefreshListener {
            page = 1
            mAdapter.clearItems()
            loadPage(page)
        }
        mAdapter = SuperSellPageListAdapter(activity!!, null)
        // ListEndFooter creator
        mAdapter.setFooterListener(ListEndFooterFactory())
        // Throws if "cat_name" was missing from the arguments.
        mAdapter.pageName = categoryName!!
        mAdapter.setLoadMoreHelper(object : AutoLoadMoreListView.OnLoadMoreHelper() {
            // Evaluated on each load-more check, so it follows the hasMore value from the latest
            // response.
            override fun canLoadMore(): Boolean = hasMore
            override fun onLoadMore() {
                loadPage(page)
            }
        })
        mRecyclerView.adapter = mAdapter
        emptyView.visibility = View.GONE
        emptyView.showLoading()
        backToTopButton.setOnBackTopListener(BackToTopListener(this@SuperSellPageFragment))
    }

    /**
     * Builds a new request on every call and queues it through the base fragment; the callback
     * receives targetPage.
     */
    private fun loadPage(targetPage: Int) {
        mGetSuperSellListRequest = GetSuperSellPageListRequest()
        categoryId?.let {
            mGetSuperSellListRequest.setCateTabId(it).setPage(targetPage).setPageSize(20).setRequestListener(
                    PageRequestCallback(targetPage)
            )
        }
        addRequestToQueue(mGetSuperSellListRequest)
    }

    /**
     * The greenrobot EventBus delivers events on the main thread to methods with this name; only
     * code 1 is handled.
     */
    fun onEventMainThread(event: ResultEvent) {
        if (event.code == 1) {
            if (event.isEnabled) {
                // Skips the event while a refresh is already running, so refreshes do not stack.
                if (mPtrRecyclerView.isRefreshing) {
                    return
                }
                val recyclerView = mPtrRecyclerView.refreshableView
                if (recyclerView != null) {
                    val scroll = recyclerView.computeVerticalScrollOffset()
                    if (scroll != 0) {
                        recyclerView.smoothScrollToPosition(0)
                    }
                }
                // Switches to the refreshing state after 200 ms, which gives the smooth scroll to
                // the top a head start.
                mPtrRecyclerView.postDelayed({ mPtrRecyclerView.setRefreshing() }, 200)
            } else {
                // Reloads page 1 without clearing the list first; onSuccess clears it when page is
                // 1.
                page = 1
                loadPage(page)
            }
        }
    }

    /**
     * Holds the fragment explicitly so the back-to-top button can reset the pull-to-refresh
     * container's scroll.
     */
    private class BackToTopListener(private val fragment: SuperSellPageFragment) : BackToTopButton.BackTopListener {
        override fun onBackTop() {
            fragment.mPtrRecyclerView.scrollTo(0, 0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            reportExposure()
        }
    }

    override fun onPause() {
        super.onPause()
        // Requires the parent to be a SuperSellFrameFragment, otherwise the cast throws; only the
        // current category tab reports.
        val currentCategoryId = (parentFragment as SuperSellFrameFragment).currentCategoryId
        if (currentCategoryId == categoryId) {
            reportExposure()
        }
    }

    /**
     * Reports positions from lastExposedPosition up to, but not including, the last visible one.
     * Example: lastExposedPosition 0 and last visible 5 send items 0–4 as "id|trackdata," entries
     * and store 5. A later call that still sees 5 returns early.
     */
    private fun reportExposure() {
        if (mRecyclerView.childCount > 0) {
            val layoutManager = mRecyclerView.layoutManager ?: return
            // The cast holds because GridLayoutManager extends LinearLayoutManager.
            val layoutManager1 = layoutManager as LinearLayoutManager
            val lastVisiblePosition = layoutManager1.findLastVisibleItemPosition()

            if (lastExposedPosition >= lastVisiblePosition) {
                return
            }

            if (mAdapter.items != null && mAdapter.items.size > 0) {
                val stringBuilder = StringBuilder()
                for (i in lastExposedPosition until lastVisiblePosition) {
                    // Stops at the end of the item list, since visible positions can include a
                    // footer.
                    if (i >= mAdapter.items.size) {
                        break
                    }
                    val model = mAdapter.items[i] as SuperSellProductModel
                    stringBuilder.append(model.mIId.toString() + "|" + model.item_track_data + ",")
                }
                lastExposedPosition = lastVisiblePosition
                val map = HashMap<String, Any?>()
                map["e_name"] = "超级卖货TAB_类目tab商品列表曝光"
                val ptshc = PageToStringHelpClass()
                ptshc.ids = stringBuilder.toString()
                ptshc.track_data = mAdapter.pageTrackData
                val trackList: MutableList<PageToStringHelpClass> = ArrayList()
                trackList.add(ptshc)
                map["list"] = trackList
                PageTracker.getInstance().trackGlobalEvent("list_show", map)
            }
        }
    }

    /**
     * Highest position already reported; it only grows, so items are never reported twice.
     */
    private var lastExposedPosition = 0;

    /**
     * Bound to the fragment, so it updates the fragment's state directly.
     */
    inner class PageRequestCallback(private val requestedPage: Int) : ResultCallback<SuperSellList> {
        override fun onSuccess(result: SuperSellList?) {
            result?.apply {
                mAdapter.pageTrackData = mPageTrackData
                hasMore = mHasMore
                // Branches on the fragment's `page` field: page 1 ends the refresh and replaces
                // the list, later pages end the load-more footer.
                if (page == 1) {
                    mPtrRecyclerView.onRefreshComplete()
                    mAdapter.clearItems()
                    backToTopButton.setup(mPtrRecyclerView, 4)
                } else {
                    mAdapter.onLoadComplete()
                }
                emptyView.visibility = View.GONE

                // An empty item list still advances `page`, so the next load-more asks for the
                // following page.
                if (result?.mItems != null && !result.mItems.isEmpty()) {
                    mAdapter.addAll(result.mItems)
                    mAdapter.notifyDataSetChanged()
                }
                // Example: after page 1 succeeds, page becomes 2 and the next onLoadMore requests
                // page 2.
                page++
            }

        }

        override fun onComplete() {
            dismissLoadingDialog()
            // Installs a new span lookup after every request, whether it succeeded or failed.
            mLayoutManager.spanSizeLookup = FullSpanSizeLookup()
        }

        override fun onError(e: Exception?) {
            e?.printStackTrace()
            // Ends whichever indicator is active: the refresh for page 1, otherwise load-more.
            // `page` is left unchanged, so load-more retries the same page.
            if (page == 1) {
                mPtrRecyclerView.onRefreshComplete()
            } else {
                mAdapter.onLoadComplete()
            }
            emptyView.showLoadFailed(View.OnClickListener {
                // The retry restarts from page 1 rather than from the page that failed.
                page = 1
                loadPage(page)
            })
        }

        inner class FullSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
            /**
             * Returns spanCount (2) for header and footer positions and for any position past
             * itemCount, so they fill a whole row; each product takes 1 span.
             */
            override fun getSpanSize(position: Int): Int {
                if (mAdapter is BaseRecyclerViewAdapter<*>) {
                    if (mAdapter.isHeaderPosition(position))
                        return mLayoutManager.spanCount
                    else if (mAdapter.isFooterPosition(position))
                        return mLayoutManager.spanCount
                }
                if (position >= mAdapter.itemCount)
                    return mLayoutManager.spanCount
                return 1
            }
        }

    }

    /**
     * Creates the end-of-list footer view; isAvailable always returns true, so the adapter always
     * gets a footer.
     */
    class ListEndFooterFactory : ViewProviderHolder.ViewProvider {
        override fun createView(context: Context, parent: ViewGroup): View {
            return LayoutInflater.from(context).inflate(R.layout.layout_list_end_footer, parent, false)
        }

        override fun isAvailable(): Boolean {
            return true
        }

    }
}
