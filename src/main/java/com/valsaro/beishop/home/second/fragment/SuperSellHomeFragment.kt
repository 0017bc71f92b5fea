/*
 * Shows a paged product list whose header holds a tofu grid, an ad image, a sell-PK carousel and a
 * time-slot tab strip, plus a sticky copy of that strip. onFirstLoadData starts the first load.
 * Each loadPage request reports to a ListRequestCallback that remembers its page number: page 1
 * rebuilds the header and replaces the rows, and later pages append rows. The scroll listener
 * compares an estimated scroll distance with the header height to show or hide the sticky strip
 * and posts FrameEvent 1 or 2. The share button runs a chain: permission request, share-info
 * request, Weex snapshot, bitmap fetch, then share. The fields timeSlotId, page, hasMore and
 * trackedPosition are shared by all of these steps.
 */
package com.valsaro.beishop.home.second.fragment

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minebex.common.analyse.AnalyseManager2
import com.bumptech.glide.Glide
import com.handmark.pulltorefresh.library.AutoLoadMoreListView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.valsaro.android.hbhybrid.HybridActionError
import com.valsaro.android.hbhybrid.HybridCallback
import com.valsaro.minebex.MinebexApp
import com.valsaro.minebex.ViewProviderHolder
import com.valsaro.minebex.ad.Ads
import com.valsaro.minebex.ad.AdsPageList
import com.valsaro.minebex.ad.AdsRequestFactory
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.minebex.analyse.annotation.TrackingConfig
import com.valsaro.minebex.hybrid.HybridActionGenerateWeexSnapshot
import com.valsaro.minebex.imageloader.ImageLoadListener2
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.model.PageToStringHelpClass
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.minebex.utils.DialogUtils
import com.valsaro.minebex.utils.LogUtils
import com.valsaro.minebex.views.BackToTopButton
import com.valsaro.minebex.views.EmptyView
import com.valsaro.beishop.bdbase.BdBaseFragment
import com.valsaro.beishop.bdbase.LoginTypeManager
import com.valsaro.beishop.bdbase.PermissionCallback
import com.valsaro.beishop.bdbase.PermissionRequester
import com.valsaro.beishop.bdbase.event.ResultEvent
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo
import com.valsaro.beishop.bdbase.sharenew.share.SharePosterHelper
import com.valsaro.beishop.bdbase.view.BdHotSpotImageView
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.model.TimeSlotModel
import com.valsaro.beishop.home.home.view.PagerSlidingTimeSlotTabStrip
import com.valsaro.beishop.home.second.FrameEvent
import com.valsaro.beishop.home.second.SuperSellFrameFragment
import com.valsaro.beishop.home.second.adapter.SuperSellHomeListAdapter
import com.valsaro.beishop.home.second.model.ShopShareInfoGetModel
import com.valsaro.beishop.home.second.model.SuperSellList
import com.valsaro.beishop.home.second.model.SuperSellProductModel
import com.valsaro.beishop.home.second.model.TofuAreaModel
import com.valsaro.beishop.home.second.model.WeexShareInfo
import com.valsaro.beishop.home.second.request.GetSuperSellListRequest
import com.valsaro.beishop.home.second.request.ShopShareInfoGetRequest
import com.valsaro.beishop.home.second.view.SellPKView
import com.valsaro.beishop.home.second.view.TofuAreaView
import com.valsaro.beishop.home.second.viewholder.SuperSellPosterViewHolder
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.super_sell_home_fragment_layout.*
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

/**
 * 超级卖货首页
 */
@TrackingConfig(name = "超级卖货首页")
class SuperSellHomeFragment : BdBaseFragment() {
    private lateinit var mPtrRecyclerView: PullToRefreshRecyclerView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: SuperSellHomeListAdapter
    private lateinit var emptyView: EmptyView
    // 列表头
    private lateinit var mHeaderViewContainer: View //整个头部
    private lateinit var mTofuAreaView: TofuAreaView //豆腐块
    private lateinit var mAdsView: BdHotSpotImageView //广告
    private lateinit var mSellPKView: SellPKView //卖货pk
    /**
     * Sent with every list and share request. Pull-to-refresh and onPageAppear reset it to 0, a
     * tab selection sets it, and after each first-page response updateTimeSlots sets it from the
     * tab the strip has selected.
     */
    private var timeSlotId: Int = 0 // 当前所在时间段 列表参数
    /**
     * Adapter position where the next exposure report starts. After each report it moves to the
     * last visible position, so the same rows are not reported again.
     */
    private var trackedPosition: Int = 0  // 埋点用：最后一次上报的item位置
    private lateinit var mGetSuperSellListRequest: GetSuperSellListRequest
    private lateinit var mLayoutManager: LinearLayoutManager
    // 时间段
    private lateinit var mTimeSlotTabStrip: PagerSlidingTimeSlotTabStrip  // 时间段
    private lateinit var mStickyTimeSlotTabStrip: PagerSlidingTimeSlotTabStrip  // 悬浮的时间段
    private lateinit var backToTopButton: BackToTopButton
    private lateinit var mShareButton: View // 转发按钮
    /**
     * Matched against the parent's currentCategoryId in onPause, so only the channel on screen
     * reports exposure.
     */
    private var categoryIndex: Int? = 0  // 频道TAB索引
    /**
     * Set by PosterCallback and cleared on the next onPageAppear, which then skips one reload.
     */
    private var ignoreNextAppear: Boolean = false  // 为true时跳过下一次onPageAppear的刷新
    /**
     * Keeps onPageAppear from reloading until onFirstLoadData has run once.
     */
    private var isFirstLoad: Boolean = true
    /**
     * Copied from the latest response. The load-more helper's canLoadMore returns it.
     */
    private var hasMore: Boolean = true
    /**
     * Page last requested. Load-more increments it before sending, and reloads reset it to 1.
     */
    private var page: Int = 1
    // 时间段
    private val mTimeSlotList: ArrayList<TimeSlotModel> = ArrayList()  // 时间段数据

    /**
     * 时间段选中监听
     */
    private val tabSelectedListener = object : PagerSlidingTimeSlotTabStrip.TabSelectedListener {
        // newPosition indexes mTimeSlotList directly, because updateTimeSlots feeds the strip the
        // same list in the same order.
        override fun onTabSelected(newPosition: Int, view: View?) {
            val model = mTimeSlotList[newPosition]
            timeSlotId = model.mTimeSlotId
            // Scrolls first, so that when the sticky strip is showing the rows start just below
            // it. Then it reloads page 1 for the new timeSlotId.
            scrollToTimeSlotTab()
            reloadFirstPage()
        }
    }

    /**
     * 悬浮的时间段
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The scroll distance at which the header's own strip reaches the top. For example,
            // with a header of 900 px and a strip of 120 px, the sticky strip appears once the
            // list has scrolled more than 780 px.
            val totalHeaderHeight = mHeaderViewContainer.height - mTimeSlotTabStrip.height // 列表头的高度，减去时间段的高度
            val scrollYDistance = getScrollYDistance()
            String.format("headerViewHeight = %d, scrollYDistance = %d", totalHeaderHeight, scrollYDistance)
            // Runs on every scroll callback, so FrameEvent(2) (sticky shown) or FrameEvent(1)
            // (sticky hidden) is posted again and again, not just when the state changes.
            if (getScrollYDistance() > totalHeaderHeight) {
                setStickyVisibility(View.VISIBLE)
                EventBus.getDefault().post(FrameEvent(2))
            } else {
                setStickyVisibility(View.GONE)
                EventBus.getDefault().post(FrameEvent(1))
            }
        }

        // Before showing the sticky strip, scrolls it to the selected tab.
        // findSelectedTimeSlotIndex returns -1 when no slot is flagged as selected.
        private fun setStickyVisibility(visibility: Int) {
            if (visibility == View.VISIBLE) {
                // 滚动到当前选中的时间段
                mStickyTimeSlotTabStrip.scrollToTab(findSelectedTimeSlotIndex(), 0)
            }
            mStickyTimeSlotTabStrip.visibility = visibility
        }
    }

    /**
     * Only looks up the views from the layout. The listeners, adapter and header are wired in
     * onActivityCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.super_sell_home_fragment_layout, container, false)
        mPtrRecyclerView = view.findViewById(R.id.pullToRefreshRecycler)
        mStickyTimeSlotTabStrip = view.findViewById(R.id.time_slot_tab_strip_sticky)
        emptyView = view.findViewById(R.id.emptyView)
        backToTopButton = view.findViewById(R.id.back_top)
        mShareButton = view.findViewById(R.id.repost)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The guard keeps a repeated onActivityCreated from registering twice. onDestroyView
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        if (arguments != null) {
            categoryIndex = arguments?.getInt("cat", 0)
        }
        mLayoutManager = LinearLayoutManager(activity)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        // The synthetic pullToRefreshRecycler reads the same layout id as mPtrRecyclerView.
        mRecyclerView = pullToRefreshRecycler.refreshableView
        mRecyclerView.apply {
            layoutManager = mLayoutManager
        }

        // A pull resets the time slot to 0 and the page to 1, and empties the adapter before
        // sending, so the list stays empty until the response arrives.
        mPtrRecyclerView.setOnRefreshListener(object :
                PullToRefreshBase.OnRefreshListener<RecyclerView> {
            override fun onRefresh(refreshView: PullToRefreshBase<RecyclerView>) {
                timeSlotId = 0
                page = 1
                mAdapter.clearItems()
                loadPage(page)
            }
        })

        mAdapter = SuperSellHomeListAdapter(activity!!, null)
        // Load-more increments page and then requests it. It is only offered while the last
        // response said hasMore.
        mAdapter.setLoadMoreHelper(object : AutoLoadMoreListView.OnLoadMoreHelper() {
            override fun onLoadMore() {
                page += 1
                loadPage(page)
            }

            override fun canLoadMore(): Boolean {
                return hasMore
            }
        })
        // The poster row's timer callback ends up setting ignoreNextAppear.
        mAdapter.posterListener = PosterCallback(this)
        mAdapter.setFooterListener(ListFooterFactory())
        mRecyclerView.adapter = mAdapter

        // Stays on loading until a successful response hides it or an error switches it to a retry
        // view.
        emptyView.visibility = View.VISIBLE
        emptyView.showLoading()

        backToTopButton.setOnBackTopListener(BackToTopListener(this))
        mShareButton.setOnClickListener(ShareClickListener(this))
        // The header is inflated without a parent and handed to the adapter as its header view
        // further down.
        mHeaderViewContainer = LayoutInflater.from(context).inflate(R.layout.layout_super_sell_home_header, null)
        mTofuAreaView = mHeaderViewContainer.findViewById(R.id.view_tofu_area)
        mAdsView = mHeaderViewContainer.findViewById(R.id.iv_super_sell_ads)
        mSellPKView = mHeaderViewContainer.findViewById(R.id.view_sell_pk)
        mStickyTimeSlotTabStrip.setTabTopBackground(R.drawable.shape_home_first_pagersliding_time_selected_bg)
        mTimeSlotTabStrip = mHeaderViewContainer.findViewById(R.id.time_slot_tab_strip)
        mTimeSlotTabStrip.setTabTopBackground(R.drawable.shape_home_first_pagersliding_time_selected_bg)
        // The two strips are attached to each other, but only the in-header strip gets
        // tabSelectedListener.
        mTimeSlotTabStrip.setAttachedTabStrip(mStickyTimeSlotTabStrip)
        mStickyTimeSlotTabStrip.attachTo(mTimeSlotTabStrip, true)
        mTimeSlotTabStrip.setTabSelectedListener(tabSelectedListener)
        // 将自定义的header添加到列表顶部
        mAdapter.setHeaderView(mHeaderViewContainer)
        mRecyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * Builds a fresh request each time with a page size of 20. The callback captures the page
     * number so it can tell the first page from later ones.
     */
    private fun loadPage(page: Int) {
        mGetSuperSellListRequest = GetSuperSellListRequest()
        mGetSuperSellListRequest.setTimeSlotId(timeSlotId)
                .setPage(page)
                .setPageSize(20)
                .setRequestListener(ListRequestCallback(this, page))
        addRequestToQueue(mGetSuperSellListRequest)
    }

    /**
     * Resets page so that later load-more continues from page 2. It does not clear the adapter;
     * the page-1 callback does.
     */
    private fun reloadFirstPage() {
        page = 1
        loadPage(page)
    }

    /**
     * Only handles ad slot 231, the slot requested in onFirstLoadData. A missing or empty item
     * list hides the ad view, and only the first item is shown.
     */
    fun onEventMainThread(event: AdsPageList) {
        if (event.adId != 231) return
        if (event.items == null || event.items.isEmpty()) {
            mAdsView.visibility = View.GONE
            return
        }
        val ads = event.items[0] as Ads
        // The height is scaled from the ad's width and height to the screen width, which keeps the
        // image's aspect ratio.
        mAdsView.layoutParams.height = CommonUtil.scaleByScreenWidth(ads.width, ads.height)
        // Checked in order: a WebP URL when WebP is enabled, then a .gif image through Glide's
        // asGif, and otherwise the plain image through ImageLoader with fitCenter.
        when {
            !TextUtils.isEmpty(ads.webpUrl) && ImageLoader.webpEnabled -> {
                Glide.with(activity)
                        .load(ads.webpUrl)
                        .into(mAdsView as ImageView)
            }
            !TextUtils.isEmpty(ads.img) && ads.img?.endsWith(".gif") == true -> {
                Glide.with(activity)
                        .asGif()
                        .load(ads.img)
                        .into(mAdsView as ImageView)
            }
            else -> {
                ImageLoader.with(activity)
                        .load(ads.img)
                        .fitCenter()
                        .into(mAdsView as ImageView)
            }
        }
        mAdsView.setData(ads)
        mAdsView.visibility = View.VISIBLE
    }

    /**
     * Does nothing before the first load. A pending poster-timer flag swallows exactly one reload,
     * and every other appearance resets the slot and reloads.
     */
    override fun onPageAppear() {
        if (isFirstLoad) return
        if (ignoreNextAppear)  {
            ignoreNextAppear = false
        } else {
            timeSlotId = 0
            // Reloads from page 1 and resets the page field, so later load-more continues from
            // page 2.
            reloadFirstPage()
        }
    }

    /**
     * Loads the current page (1 on first entry) and clears isFirstLoad. It also requests ad slot
     * 231, whose result arrives later as an AdsPageList event.
     */
    override fun onFirstLoadData() {
        loadPage(page)
        isFirstLoad = false
        AdsRequestFactory.createRequest(231).submit()
    }

    /**
     * Returns the first slot whose mSelected is set, or -1 when the list is empty or none is set.
     * For example, flags [false, true, true] give 1.
     */
    private fun findSelectedTimeSlotIndex(): Int {
        if (mTimeSlotList.isEmpty()) {
            return -1
        }
        mTimeSlotList.forEachIndexed { index, item ->
            if (item.mSelected) {
                return index
            }
        }
        return -1
    }

    /**
     * 获取竖直滚动距离
     */
    fun getScrollYDistance(): Int {
        // Position 0 is the header, so the distance is just how far its top has gone above the
        // screen. For later rows, every row is taken to be as tall as the first visible one.
        val position = mLayoutManager.findFirstVisibleItemPosition()
        val firstVisibleItem = mLayoutManager.findViewByPosition(position)
                ?: return 0
        if (position == 0) {
            return Math.abs(firstVisibleItem.top)
        }
        val itemHeight = firstVisibleItem.height  // 可见item的高度
        val headerHeight = mHeaderViewContainer.height  // 列表头高度
        // Example: position 3, row height 300, header 900, row top -50 gives 300*2 + 900 + 50 =
        // 1550.
        return itemHeight * (position - 1) + headerHeight - firstVisibleItem.top
    }

    /**
     * Code 1 with enabled set scrolls to the top and starts a pull-to-refresh, unless a refresh is
     * already running. Code 1 without enabled silently reloads page 1. All other codes are
     * ignored.
     */
    fun onEventMainThread(event: ResultEvent) {
        when (event.code) {
            1 -> {
                if (event.enabled) {
                    if (!mPtrRecyclerView.isRefreshing) {
                        val refreshableView: RecyclerView? = mPtrRecyclerView.refreshableView
                        if (refreshableView?.computeVerticalScrollOffset() != 0) {
                            refreshableView?.smoothScrollToPosition(0)
                        }
                        // The 200 ms delay lets the smooth scroll to the top begin before the
                        // refresh state is set.
                        mPtrRecyclerView.postDelayed({
                            mPtrRecyclerView.setRefreshing()
                        }, 200)
                    }
                } else {
                    reloadFirstPage()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Becoming hidden counts as leaving the list, so the rows seen so far are reported.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            reportVisibleItems()
        }
    }

    override fun onPause() {
        super.onPause()
        // The cast requires the parent fragment to be a SuperSellFrameFragment.
        val parentFragment = parentFragment as SuperSellFrameFragment
        val currentCategoryId = parentFragment.currentCategoryId
        if (currentCategoryId == categoryIndex) {
            // 当前频道可见时上报item曝光
            reportVisibleItems()
        }
    }

    /**
     * Reports adapter positions from trackedPosition up to, but not including, the last visible
     * position. Example: with a header, trackedPosition 0 is raised to 1; if position 6 is the
     * last visible one, positions 1 to 5 are sent and trackedPosition becomes 6.
     */
    private fun reportVisibleItems() {
        // 根据列表滚动位置，上报曝光item的埋点，下次上报时从上次的最后可见位置开始，直到此次最后一个可见位置
        if (mAdapter == null) {
            return
        }
        val itemCount = mRecyclerView.childCount
        if (itemCount <= 0) {
            return
        }
        val layoutManager = mRecyclerView.layoutManager ?: return
        val headerViewsCount = if (mAdapter.hasHeader()) 1 else 0 // header view数量
        if (headerViewsCount < 0) {
            return
        }
        val lastVisiblePosition = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        // Nothing new has scrolled into view since the last report.
        if (trackedPosition >= lastVisiblePosition) {
            return
        }
        if (trackedPosition < headerViewsCount) {
            trackedPosition = headerViewsCount
        }
        val productInfo = StringBuilder()
        if (mAdapter.items != null && mAdapter.items.size > 0) {
            // The loop stops early once i passes the size of the adapter's item list.
            for (i in trackedPosition until lastVisiblePosition) {
                if (i >= mAdapter.items.size) {
                    break
                }
                val item = mAdapter.items[i] as SuperSellProductModel
                // Each product adds "id|track data," to one combined string.
                productInfo.append(item.mIId.toString() + "|" + item.item_track_data + ",")
            }
            // Moves forward even when the loop stopped early, so the skipped positions are not
            // retried.
            trackedPosition = lastVisiblePosition

            val params = HashMap<String, Any>()
            params["e_name"] = "超级卖货TAB_精选商品列表曝光"
            val datas = ArrayList<PageToStringHelpClass>()
            val ptshc = PageToStringHelpClass()
            ptshc.ids = productInfo.toString()
            ptshc.track_data = mAdapter.pageTrackData
            datas.add(ptshc)
            params["list"] = datas
            params["tab"] = mAdapter.currentTimeDesc //添加时间段信息
            // Sends a list_show event with one entry holding the combined ids and the page track
            // data, plus the current time-slot description as tab.
            PageTracker.getInstance().trackGlobalEvent("list_show", params)
        }
    }

    /**
     * Records a page start with the super-sale home router as its parameter.
     */
    private fun trackRelayClick(eventName: String) {
        val map = HashMap<String, Any>()
        map["router"] = "bd/super_sale/home"
        AnalyseManager2.getInstance().onPageStartWithParams(eventName, map)
    }



    private fun shareWithPermission() {
        // Only runs when the host activity implements PermissionRequester; otherwise the click
        // does nothing. A grant continues in PermissionCallbackImpl.onGranted.
        if (activity is PermissionRequester) {
            (activity as PermissionRequester).requestPermission(
                    PermissionCallbackImpl(this),
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE")
        }
    }

    /**
     * 更新豆腐块区域 (多张图)
     */
    private fun updateTofuArea(tofuList: List<TofuAreaModel>?) {
        // A null or empty list hides the tofu area.
        if (tofuList.isNullOrEmpty()) {
            mTofuAreaView.visibility = View.GONE
        } else {
            mTofuAreaView.visibility = View.VISIBLE
            mTofuAreaView.setTofuList(tofuList)
        }
    }

    /**
     * 更新sellpk (轮播营销)
     */
    private fun updateSellPK(rankDynamics: SuperSellList.RankDynamics?) {
        // Hidden when the rank data is missing or has no items.
        if (rankDynamics == null || rankDynamics.mItems.isNullOrEmpty()) {
            mSellPKView.visibility = View.GONE
        } else {
            mSellPKView.visibility = View.VISIBLE
            mSellPKView.setRankInfo(rankDynamics)
        }
    }

    /**
     * Pushes the slots into the header strip, refreshes both strips and selects the flagged tab.
     * Then it reads the slot id back from the strip's current position.
     */
    private fun updateTimeSlots() {
        mTimeSlotTabStrip.setTimeSlots(mTimeSlotList)
        mTimeSlotTabStrip.notifyDataSetChanged()
        mStickyTimeSlotTabStrip.notifyDataSetChanged()
        val index = findSelectedTimeSlotIndex()
        mTimeSlotTabStrip.selectTab(index)
        //设置当前时间段的id
        mTimeSlotList.getOrNull(mTimeSlotTabStrip.mCurrentPosition)?.let { timeSlotId = it.mTimeSlotId }
    }

    /**
     * Uses the current timeSlotId. The loading dialog is dismissed in
     * ShopShareCallback.onComplete.
     */
    private fun requestShareInfo() {
        val request = ShopShareInfoGetRequest()
        request.setTimeSlotId(timeSlotId)
        request.setRequestListener(ShopShareCallback(this))
        showLoadingDialog()
        addRequestToQueue(request)
    }

    /**
     * 使用Weex分享海报
     */
    private fun shareWeexPoster(shareInfo: WeexShareInfo?) {
        // Needs a non-empty Weex URL and non-null weex data. The weex data is parsed as JSON text,
        // so malformed data ends in the JSONException branch.
        if (shareInfo != null && !TextUtils.isEmpty(shareInfo.weexUrl) && shareInfo.weexData != null) {
            try {
                showLoadingDialog()
                val args = JSONObject()
                args.put("weex_data", JSONObject(shareInfo.weexData))
                val weexSource = JSONObject()
                weexSource.put("url", shareInfo.weexUrl)
                args.put("weex_source", weexSource)
                val action = HybridActionGenerateWeexSnapshot()
                // Sends args shaped as {weex_data: parsed object, weex_source: {url}} to the
                // snapshot action for the current activity. WeexSnapshotCallback dismisses the
                // dialog shown here.
                action.doAction(args, null, MinebexApp.getCurrentActivity(), WeexSnapshotCallback(this, shareInfo))
            } catch (e: JSONException) {
                e.printStackTrace()
                com.dovar.dtoast.c.a(activity, "分享海报图失败")
            }
        } else {
            com.dovar.dtoast.c.a(activity, "分享海报图失败")
        }
    }

    /**
     * Only acts once the header has been measured and the sticky strip is showing. Otherwise the
     * header's own strip is still on screen and no scroll is needed.
     */
    private fun scrollToTimeSlotTab() {
        if (mHeaderViewContainer.height > 0 && mStickyTimeSlotTabStrip.visibility == View.VISIBLE) {
            mRecyclerView.stopScroll()
            if (mRecyclerView.layoutManager is LinearLayoutManager) {
                (mRecyclerView.layoutManager as LinearLayoutManager)
                        .scrollToPositionWithOffset(1, mTimeSlotTabStrip.height - 2) // for header
            }
        }
    }

    /**
     * 列表请求的回调
     */
    internal class ListRequestCallback(
            private val fragment: SuperSellHomeFragment,
            private val pageType: Int
    ) : ResultCallback<SuperSellList?> {
        /**
         * A null result returns early and leaves the loading views as they are. pageType is the
         * page number captured in loadPage.
         */
        override fun onSuccess(result: SuperSellList?) {
            if (result == null) return
            fragment.mAdapter.pageTrackData = result.mPageTrackData
            fragment.hasMore = result.mHasMore
            if (pageType == 1) {
                // 第一页
                if (!result.mSuperSellCategoryTab.isNullOrEmpty()) {
                    // Posted only when the response carries category tabs, for EventBus
                    // subscribers outside this fragment.
                    EventBus.getDefault().post(result)
                }
                fragment.backToTopButton.setup(fragment.mPtrRecyclerView, 3)
                fragment.mPtrRecyclerView.onRefreshComplete()
                fragment.updateTofuArea(result.mSuperSellTofu)
                fragment.updateSellPK(result.mRankDynamics)
                fragment.let {
                    // The time slots are replaced before updateTimeSlots reads them to pick the
                    // selected tab and timeSlotId.
                    it.mTimeSlotList.clear()
                    it.mTimeSlotList.addAll(result.mTimeSlotList)
                    it.updateTimeSlots()
                }
                // Clearing here makes a page-1 response replace the list instead of appending to
                // it, including reloads that did not clear the adapter first.
                fragment.mAdapter.clearItems()
                result.mItems?.let {
                    if (it.isNotEmpty()) {
                        fragment.mAdapter.addAll(it)
                    }
                }
            } else {
                // Ends the load-more state before appending the next page's rows.
                fragment.mAdapter.onLoadComplete()
                result.mItems?.let {
                    if (it.isNotEmpty()) {
                        fragment.mAdapter.addAll(it)
                    }
                }
            }
            if (!result.mTimeSlotList.isNullOrEmpty()) {
                // Read at the strip's current position, which updateTimeSlots set on the last
                // first-page response. It is used as the tab field in exposure reports.
                fragment.mAdapter.currentTimeDesc =
                        result.mTimeSlotList[fragment.mTimeSlotTabStrip.mCurrentPosition].mTimeDesc //添加时间段信息
            }
            fragment.emptyView.visibility = View.GONE
            // The share button is shown only to BD users, and only when the response allows
            // forwarding.
            if (LoginTypeManager.isBdUser() && result.mShowTranspond) {
                fragment.mShareButton.visibility = View.VISIBLE
            } else {
                fragment.mShareButton.visibility = View.GONE
            }
        }

        override fun onComplete() {
            fragment.dismissLoadingDialog()
        }

        /**
         * Stops whichever spinner matches the page, then swaps the empty view to a failure view
         * whose retry reloads page 1.
         */
        override fun onError(e: Exception?) {
            e?.printStackTrace()
            if (pageType == 1) {
                fragment.mPtrRecyclerView.onRefreshComplete()
            } else {
                fragment.mAdapter.onLoadComplete()
            }
            fragment.emptyView.showLoadFailed(RetryClickListener(fragment))
        }

        internal class RetryClickListener(private val owner: SuperSellHomeFragment?) : View.OnClickListener {
            override fun onClick(view: View) {
                owner?.reloadFirstPage()
            }
        }

    }

    /**
     * 海报分享的回调
     */
    internal class WeexSnapshotCallback(
            private val fragment: SuperSellHomeFragment,
            private val shareInfo: WeexShareInfo?
    ) : HybridCallback {
        /**
         * A JSONObject result carries the snapshot's local_url, which is fetched as a bitmap and
         * then shared. An error with no JSON result shows a failure toast. A result that is
         * neither does nothing.
         */
        override fun actionDidFinish(hybridActionError: HybridActionError?, result: Any?) {
            fragment.dismissLoadingDialog()
            if (result is JSONObject) {
                val localUrl = result.optString("local_url")
                val posterInfo = SharePosterInfo()
                posterInfo.localUrl = localUrl
                posterInfo.sceneId = "hybrid_alert@weixin_timeline_savephoto_copy"
                if (shareInfo != null) {
                    posterInfo.extraData = shareInfo.extraData
                }
                // Loads through the application instance rather than the fragment's activity.
                ImageLoader.with(MinebexApp.getInstance()).load(posterInfo.localUrl).listener(object : ImageLoadListener2{
                    override fun onLoadSuccessed(view: View?, url: String?, bitmapObj: Any?) {
                        // Sharing and the float_start tracking event happen only when the load
                        // actually produced a Bitmap.
                        if (bitmapObj != null && bitmapObj is Bitmap) {
                            SharePosterHelper.shareByScene(fragment.activity, bitmapObj as Bitmap?, posterInfo)
                            val map = HashMap<String, Any>()
                            map["router"] = "bd/super_sale/home"
                            map["e_name"] = "转发全场-分享弹框显示"
                            AnalyseManager2.getInstance().onEventWithParams("float_start", map)
                        }
                    }

                    override fun onLoadStarted(view: View?) {}

                    override fun onLoadFailed(view: View?, url: String?, reason: String?) {
                        com.dovar.dtoast.c.a(fragment.activity, "分享失败")
                    }

                }).fetch()
            } else if (hybridActionError != null){
                // The error message is added to the toast only in debug builds.
                com.dovar.dtoast.c.a(fragment.activity, "分享海报图失败" + if (LogUtils.debug) ":" + hybridActionError.message else "")
            }
        }
    }

    /**
     * 海报分享权限申请接口的回调
     */
    internal class PermissionCallbackImpl(private val fragment: SuperSellHomeFragment) : PermissionCallback {
        override fun onGranted() {
            //有全部读写权限
            fragment.requestShareInfo()
        }

        /**
         * Denial and never-ask-again show the same storage-permission dialog.
         */
        override fun onDenied() {
            DialogUtils.showPermissionDialog(fragment.activity, com.valsaro.beishop.bdbase.R.string.string_permission_external_storage)
        }

        override fun onNeverAskAgain() {
            DialogUtils.showPermissionDialog(fragment.activity, com.valsaro.beishop.bdbase.R.string.string_permission_external_storage)
        }
    }

    /**
     * 回到顶部按钮点击监听
     */
    internal class BackToTopListener(private val fragment: SuperSellHomeFragment?) : BackToTopButton.BackTopListener {
        /**
         * Scrolls the pull-to-refresh container with scrollTo(0, 0).
         */
        override fun onBackTop() {
            fragment?.mPtrRecyclerView?.scrollTo(0, 0)
        }
    }

    /**
     * 转发按钮点击监听
     */
    internal class ShareClickListener(private val fragment: SuperSellHomeFragment?) : View.OnClickListener {
        override fun onClick(view: View) {
            // Records the click before starting the permission and share flow.
            fragment?.trackRelayClick("转发全场点击")
            fragment?.shareWithPermission()
        }

    }

    /**
     * 请求分享信息的回调
     */
    internal class ShopShareCallback(private val fragment: SuperSellHomeFragment) : ResultCallback<ShopShareInfoGetModel?> {

        override fun onComplete() {
            fragment.dismissLoadingDialog()
        }

        /**
         * A null model or null data reaches shareWeexPoster as null and ends in its failure toast.
         */
        override fun onSuccess(shopShareInfo: ShopShareInfoGetModel?) {
            fragment.shareWeexPoster(shopShareInfo?.data)
        }

        override fun onError(e: Exception?) {
            com.dovar.dtoast.c.a(fragment.activity, "分享海报图失败")
        }

    }


    /**
     * 海报回调，触发后跳过下一次onPageAppear的刷新
     */
    internal class PosterCallback(val fragment: SuperSellHomeFragment) : SuperSellPosterViewHolder.PosterTimerCallback {
        /**
         * Makes the next onPageAppear skip its reload once.
         */
        override fun onTimerEnd() {
            fragment.ignoreNextAppear = true
        }
    }


    /**
     * 列表底部的结束视图
     */
    internal class ListFooterFactory : ViewProviderHolder.ViewProvider {
        override fun createView(context: Context?, parent: ViewGroup?): View {
            // Inflated against the list parent without attaching; the list attaches the footer
            // itself.
            return LayoutInflater.from(context).inflate(R.layout.layout_list_end_footer, parent, false)
        }

        /**
         * Always true, so the end footer is always offered.
         */
        override fun isAvailable(): Boolean {
            return true
        }
    }
}
