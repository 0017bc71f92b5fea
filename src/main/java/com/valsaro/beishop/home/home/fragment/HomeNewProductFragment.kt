package com.valsaro.beishop.home.home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.minebex.views.BackToTopButton
import com.valsaro.minebex.views.EmptyView
import com.valsaro.beishop.bdbase.BdBaseFragment
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.model.HomeNewProductModel
import com.valsaro.beishop.home.home.request.GetNewProductInfoRequest
import com.valsaro.beishop.home.home.viewmodule.NewProductAdsLooperModule
import com.valsaro.beishop.home.home.viewmodule.NewProductSuperProductModule
import com.valsaro.beishop.home.home.viewmodule.NewProductViewModule
import de.greenrobot.event.EventBus

/**
 * 上新tab: ads and super products over the paged grid of beidian.airtemai.new.product.get.
 */
class HomeNewProductFragment : BdBaseFragment() {
    /**
     * Not assigned in this class; every use is null-safe, so a missing view only skips that step.
     */
    @JvmField
    var mFlTabContainer: FrameLayout? = null
    @JvmField
    var mEmptyView: EmptyView? = null
    @JvmField
    var mBackTop: BackToTopButton? = null
    private lateinit var refreshView: PullToRefreshRecyclerView
    private lateinit var adsModule: NewProductAdsLooperModule
    private lateinit var superProductModule: NewProductSuperProductModule
    private lateinit var listModule: NewProductViewModule
    /**
     * Last page loaded successfully; load-more asks for page + 1, and page moves only in
     * onSuccess, so a failed page is asked for again.
     */
    private var page = 1
    private var hasMore = true

    /** Posted by NewProductViewModule after each bind; an empty list shows the empty view. */
    class EmptyHolder

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.home_fragment_new_product, container, false)
        refreshView = view.findViewById(R.id.ptr_recycler_view)
        val header = LinearLayout(inflater.context)
        header.orientation = LinearLayout.VERTICAL
        adsModule = NewProductAdsLooperModule.create(inflater.context, header)
        superProductModule = NewProductSuperProductModule.create(inflater.context, header)
        listModule = NewProductViewModule.create(inflater.context)
        listModule.recyclerView = refreshView.refreshableView
        listModule.footerView = header
        listModule.loadMoreListener = object : NewProductViewModule.LoadMoreListener {
            override fun canLoadMore2() = hasMore

            override fun onLoadMore2() = load(page + 1)
        }
        // A refresh reloads page 1, which also rebinds the ads and super products.
        refreshView.setOnRefreshListener { load(1) }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mFlTabContainer?.visibility = View.GONE
        mEmptyView?.showLoading()
        mBackTop?.setup(refreshView, 5)
        // EventBus throws when an object registers twice, hence the check; onDestroyView
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onFirstLoadData() {
        super.onFirstLoadData()
        load(1)
    }

    private fun load(requestPage: Int) {
        val request = GetNewProductInfoRequest()
        request.setPage(requestPage).setPageSize(20)
        request.setRequestListener(object : ResultCallback<HomeNewProductModel> {
            override fun onSuccess(result: HomeNewProductModel?) {
                // A null result leaves page and hasMore unchanged.
                if (result == null) return
                page = requestPage
                hasMore = result.mHasMore
                // Only page 1 rebinds the header modules; later pages go only to the list.
                if (requestPage == 1) {
                    adsModule.bindData(result.mAds)
                    superProductModule.bindData(result.mSuperNewProduct)
                }
                listModule.pageName = "上新"
                listModule.loadingMore = requestPage > 1
                listModule.bindData(result.mItems)
            }

            override fun onError(e: Exception?) {
                // Only a first-page failure replaces the content with the retry view; a later
                // failure keeps the loaded items.
                if (requestPage == 1) mEmptyView?.showLoadFailed { load(1) }
                listModule.adapter?.onLoadFailed()
            }

            override fun onComplete() {
                refreshView.onRefreshComplete()
                listModule.adapter?.onLoadComplete()
            }
        })
        addRequestToQueue(request)
    }

    /**
     * EventBus delivers this on the main thread; with no adapter the count is taken as 0 and the
     * empty message shows.
     */
    fun onEventMainThread(event: EmptyHolder) {
        val empty = listModule.adapter?.getDataCount() ?: 0
        if (empty == 0) {
            mEmptyView?.showMessageWithButton("暂无上新商品", null, null, null)
        } else {
            mEmptyView?.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
}
