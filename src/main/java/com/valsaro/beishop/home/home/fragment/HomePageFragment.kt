/*
 * Shows one category tab of the shop home page as a pull-to-refresh, two-column product grid with
 * a header of optional sections (loop ads, category icons, banner, baby info, flash sale, brand,
 * tofu and article blocks). createViewStrategy builds the request, adapter, layout manager, views
 * and response listener that the framework drives. A first-page response resets the list and
 * header, then asks for the category's ad slots; those ads come back as AdsPageList events and are
 * bound by category and ad id. Exposure marks that arrive before getPageListener creates the
 * tracker are parked in pendingRunnable and replayed there. EventBus registration starts in
 * onFirstLoadData and ends in onDestroyView.
 */
package com.valsaro.beishop.home.home.fragment

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.valsaro.android.ads.AdsFetcher
import com.valsaro.minebex.account.AccountManager
import com.valsaro.minebex.ad.AdsPageList
import com.valsaro.minebex.ad.AdsRequestFactory
import com.valsaro.minebex.analyse.PageListener
import com.valsaro.minebex.analyse.RecyclerExposureTracker
import com.valsaro.minebex.analyse.annotation.Exempt
import com.valsaro.minebex.analyse.superclass.ItemTransformer
import com.valsaro.minebex.config.ConfigManager
import com.valsaro.minebex.frame.FrameFragment
import com.valsaro.minebex.frame.LoadingRequest
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter
import com.valsaro.minebex.frame.model.PageRequest
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.minebex.views.BackToTopButton
import com.valsaro.beishop.bdbase.event.ResultEvent
import com.valsaro.beishop.bdbase.extension.loadIconPromotion
import com.valsaro.beishop.bdbase.sharenew.ShareDialogBuilder
import com.valsaro.beishop.bdbase.sharenew.callback.PlatformSelectListener
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform
import com.valsaro.beishop.bdbase.sharenew.share.ShareTracker
import com.valsaro.beishop.bdbase.view.BdHotSpotImageView
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.ads.AdBannerHelper
import com.valsaro.beishop.home.home.adapter.CatIconsAdapter
import com.valsaro.beishop.home.home.adapter.HomeListAdapter
import com.valsaro.beishop.home.home.category.CategoryInfo
import com.valsaro.beishop.home.home.category.CategoryPlaceholder
import com.valsaro.beishop.home.home.callback.ResultCallback
import com.valsaro.beishop.home.home.model.HomePdtList
import com.valsaro.beishop.home.home.model.HomeProductModel
import com.valsaro.beishop.home.home.model.MartTab
import com.valsaro.beishop.home.home.model.UniqConfig
import com.valsaro.beishop.home.home.request.GetHomeCategoryListRequest
import com.valsaro.beishop.home.home.request.GetHomeTomorrowListRequest
import com.valsaro.beishop.home.home.request.HomeNewArrivalListRequest
import com.valsaro.beishop.home.home.view.BdAdsHomeLoopView
import com.valsaro.beishop.home.home.view.HomeGridLayoutManager
import com.valsaro.beishop.home.home.view.MommySchoolView
import com.valsaro.beishop.home.home.view.TofuBlockView
import com.valsaro.beishop.home.home.view.professionview.BabyInfoView
import com.valsaro.beishop.home.home.view.professionview.DressSpecialView
import com.valsaro.beishop.home.home.view.professionview.FashionItemView
import com.valsaro.beishop.home.home.view.professionview.HomePageBannerImgView
import com.valsaro.beishop.home.home.view.professionview.MekeupTodayView
import com.valsaro.beishop.home.home.view.professionview.SecondKillView
import de.greenrobot.event.EventBus
import java.util.HashMap

/**
 * The fragment passes itself to HomeListAdapter as the ResultCallback, and onResult expects the
 * object it receives to be a HomeProductModel.
 */
@Exempt
open class HomePageFragment : FrameFragment(), ResultCallback {

    /**
     * Created in createRecyclerAdapter and reused by the response listener, the item decoration
     * and getPageListener; getPageListener checks isInitialized because it can run before the
     * adapter exists.
     */
    private lateinit var homeListAdapter: HomeListAdapter
    /**
     * Null until getPageListener first runs; a new tracker replaces the old one on each call, and
     * while it is null the adapter's item transformer yields null tags.
     */
    private var exposureTracker: RecyclerExposureTracker? = null
    /**
     * Built lazily in getPageListener with default router and e_name entries; onSuccess later
     * overwrites e_name from the first item's style type.
     */
    private var pageParams: MutableMap<String, Any>? = null
    private var currentPage: Int = 0
    private lateinit var pullToRefresh: PullToRefreshRecyclerView
    private var productModel: HomeProductModel? = null

    /**
     * Read from the "cat", "cat_name" and "cat_type" arguments in onCreate; category selects the
     * ad slots in the AdsPageList handler, categoryName is shown to the header views and matched
     * against the parent tab title.
     */
    var category: String? = null
    var categoryName: String? = null
    var categoryType: Int = 0

    private lateinit var headerView: View
    private lateinit var adsLoopView: BdAdsHomeLoopView
    private lateinit var bannerImgView: HomePageBannerImgView
    private lateinit var catIconsAdapter: CatIconsAdapter
    private lateinit var iconsList: RecyclerView
    private lateinit var iconsBackground: ImageView
    private lateinit var hotSpotView: BdHotSpotImageView

    private lateinit var babyInfoView: BabyInfoView
    private lateinit var secondKillView: SecondKillView
    private lateinit var makeupTodayView: MekeupTodayView
    private lateinit var itemTitleContainer: RelativeLayout
    private lateinit var itemTitle: TextView
    private lateinit var itemTitleIcon: ImageView
    private lateinit var backToTopButton: BackToTopButton
    private lateinit var gridLayoutManager: HomeGridLayoutManager
    private lateinit var adBannerHelper: AdBannerHelper
    private lateinit var tofuBlockView: TofuBlockView
    private lateinit var mommySchoolView: MommySchoolView
    private lateinit var dressSpecialView: DressSpecialView
    private lateinit var fashionItemView: FashionItemView
    
    // 曝光追踪器创建前到达的数据，待追踪器创建后再补充曝光标记
    var pendingRunnable: (() -> Unit)? = null

    /**
     * Set to 12dp in onCreate and applied as the bottom gap under every cell of the category icon
     * grid.
     */
    private var itemBottomOffset: Int = 0
    private val offsetDecoration: RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.bottom = itemBottomOffset
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments must be present, because the !! throws a NullPointerException when the
        // fragment was created without a Bundle.
        category = arguments!!.getString("cat")
        categoryName = arguments!!.getString("cat_name")
        categoryType = arguments!!.getInt("cat_type")
        itemBottomOffset = CommonUtil.dpToPxAppContext(12f)
        // The helper is created with the category so that idsByType[type] in submitAdRequests
        // yields this tab's ad ids.
        adBannerHelper = AdBannerHelper(activity, category)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Shows the loading state before the first page arrives; the safe call skips it when the
        // frame has no empty view.
        emptyView?.showLoading()
    }

    override fun createViewStrategy(): ViewStrategy {
        return object : RecyclerViewStrategy<HomeProductModel, HomePdtList>() {

            /**
             * seenIds holds the ids already shown, for the optional uniq filter, and is cleared on
             * each first page so a refresh starts fresh; firstPageRequested tells onComplete which
             * spinner to stop.
             */
            val seenIds = HashSet<String>()
            var firstPageRequested = false

            override fun createRequest(page: Int): LoadingRequest<HomePdtList> {
                // categoryType 1 loads new arrivals, 2 loads the tomorrow list, and every other
                // value, 0 included, loads the category list for category.
                val request: PageRequest<HomePdtList> = when(categoryType) {
                    1 -> HomeNewArrivalListRequest()
                    2 -> GetHomeTomorrowListRequest()
                    else -> GetHomeCategoryListRequest(category)
                }
                request.setPage(page).setPageSize(20)
                // Recorded on each request, so a refresh (page 1) is later closed with
                // onRefreshComplete and a load-more page (for example page 3) with onLoadComplete.
                firstPageRequested = page == 1
                return request
            }

            override fun createRecyclerAdapter(): PageRecyclerViewAdapter<HomeProductModel> {
                // Only categoryType 2 uses the home-list layout; types 0 and 1 both get the
                // category-list layout.
                val type = if (categoryType == 2) HomeListAdapter.Type.TYPE_HOME_LIST
                else HomeListAdapter.Type.TYPE_CATE_LIST
                homeListAdapter = HomeListAdapter(this@HomePageFragment, type, categoryName)
                // Adapter tracking is off; exposure is instead derived from the tracker tags
                // returned by analyseListener.
                homeListAdapter.enableTrack = false
                homeListAdapter.analyseListener = object : ItemTransformer {
                    override fun transform(item: Any?): Any? {
                        return exposureTracker?.getItemTag(item)
                    }
                }
                return homeListAdapter
            }

            override fun createLayoutManager(): RecyclerView.LayoutManager {
                gridLayoutManager = HomeGridLayoutManager(activity, 2)
                return gridLayoutManager
            }

            override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
                val view = super.createView(inflater, container)
                backToTopButton = view.findViewById<View>(R.id.back_top) as BackToTopButton
                // Pulling down runs the fragment's reload, which requests page 1 again and so goes
                // through the first-page branch of onSuccess.
                recyclerRefreshView.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<RecyclerView> {
                    override fun onRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
                        this@HomePageFragment.reload()
                    }
                })
                pullToRefresh = recyclerRefreshView
                // The grid decoration computes side gaps from adapter positions, so it relies on
                // homeListAdapter having been created before items are laid out.
                recyclerRefreshView.refreshableView.addItemDecoration(HomeGridItemDecoration())
                pullToRefresh.isFocusableInTouchMode = true
                pullToRefresh.isFocusable = true
                pullToRefresh.setBackgroundColor(resources.getColor(R.color.bg_base))
                return view
            }

            override fun createHeaderView(inflater: LayoutInflater, container: ViewGroup): View {
                headerView = inflater.inflate(R.layout.layout_cat_header, container, false)
                adsLoopView = headerView.findViewById(R.id.ads_loop_view)
                bannerImgView = headerView.findViewById(R.id.iv_banner)
                iconsBackground = headerView.findViewById(R.id.iv_icons_background)
                iconsList = headerView.findViewById(R.id.rv_icons_list)
                hotSpotView = headerView.findViewById(R.id.iv_hotspot)
                catIconsAdapter = CatIconsAdapter(activity, categoryName)
                babyInfoView = headerView.findViewById(R.id.baby_info_view)
                dressSpecialView = headerView.findViewById(R.id.dress_block)
                fashionItemView = headerView.findViewById(R.id.fashion_item)
                secondKillView = headerView.findViewById(R.id.second_kill_view)
                makeupTodayView = headerView.findViewById(R.id.makeup_view)
                itemTitleIcon = headerView.findViewById(R.id.iv_items_title_icon)
                itemTitle = headerView.findViewById(R.id.tv_items_title)
                itemTitleContainer = headerView.findViewById(R.id.rv_items_title_container)
                tofuBlockView = headerView.findViewById(R.id.tofu_block_view)
                mommySchoolView = headerView.findViewById(R.id.mommy_school_view)
                // The category icons sit in a nested five-column grid with nested scrolling off,
                // so the outer list does all the scrolling.
                val manager = GridLayoutManager(activity, 5)
                iconsList.layoutManager = manager
                iconsList.addItemDecoration(offsetDecoration)
                iconsList.isNestedScrollingEnabled = false
                iconsList.adapter = catIconsAdapter
                return headerView
            }

            override fun createResponseListener(): com.valsaro.minebex.net.ResultCallback<HomePdtList> {
                return object : com.valsaro.minebex.net.ResultCallback<HomePdtList> {
                    override fun onSuccess(result: HomePdtList?) {
                        if (result != null) {
                            // Captured before the counter is advanced below, so the deferred
                            // exposure runnable still knows whether this response was the first
                            // page.
                            val firstPage = currentPage == 1
                            if (currentPage == 1) {
                                // A first page clears the dedupe set and the product list before
                                // new items go in, so a refresh never appends to stale data.
                                seenIds.clear()
                                homeListAdapter.clearItems()
                                backToTopButton.setup(pullToRefresh, 5)
                                // Icons are hidden when mCategoryAds is null or empty; otherwise
                                // the adapter is emptied and refilled so repeated first pages do
                                // not duplicate icons.
                                if (iconsList != null && catIconsAdapter != null) {
                                    if (result.mCategoryAds == null || result.mCategoryAds.isEmpty()) {
                                        catIconsAdapter.clearItems()
                                        iconsList.visibility = View.GONE
                                    } else {
                                        iconsList.visibility = View.VISIBLE
                                        catIconsAdapter.clearItems()
                                        catIconsAdapter.addAll(result.mCategoryAds)
                                    }
                                }

                                // Each optional header section follows the same rule: with usable
                                // data it is filled and shown, otherwise it is set to GONE.
                                if (result.mItemInfo != null) {
                                    itemTitleContainer.visibility = View.VISIBLE
                                    itemTitle.text = result.mItemInfo.mTitle
                                    itemTitleIcon.loadIconPromotion(result.mItemInfo)
                                } else {
                                    itemTitleContainer.visibility = View.GONE
                                }

                                if(result.mBrandAds != null && result.mBrandAds.mItems != null && !result.mBrandAds.mItems.isEmpty()) {
                                    makeupTodayView.setData(result.mBrandAds, categoryName)
                                    makeupTodayView.visibility = View.VISIBLE
                                } else {
                                    makeupTodayView.visibility = View.GONE
                                }

                                // A non-null mTofuBlocks is bound and the view is shown again,
                                // even if an earlier response hid it.
                                if (result.mTofuBlocks != null) {
                                    tofuBlockView.visibility = View.VISIBLE
                                    tofuBlockView.setData(result.mTofuBlocks, categoryName)
                                } else {
                                    tofuBlockView.visibility = View.GONE
                                }

                                if(result.mMommySchoolInfo != null && !result.mMommySchoolInfo.articleList.isNullOrEmpty()) {
                                    mommySchoolView.visibility = View.VISIBLE
                                    mommySchoolView.setData(categoryName, result.mMommySchoolInfo)
                                } else {
                                    mommySchoolView.visibility = View.GONE
                                }

                                if (result.mBannerInfo != null && result.mBannerInfo.mImgInfo != null) {
                                    bannerImgView.setCatName(categoryName)
                                    bannerImgView.setPageTrackData(result.mPageTrackData)
                                    bannerImgView.setData(result.mBannerInfo)
                                } else {
                                    bannerImgView.visibility = View.GONE
                                }

                                // Baby info needs data, a baby category per MartTab.isBaby and a
                                // signed-in session; failing any one of the three hides it.
                                if (result.mBabyInfo != null && MartTab.isBaby(category) && AccountManager.hasSession()) {
                                    babyInfoView.setPageTrackData(result.mPageTrackData)
                                    babyInfoView.setTab(categoryName)
                                    babyInfoView.visibility = View.VISIBLE
                                    babyInfoView.setData(result.mBabyInfo)
                                } else {
                                    babyInfoView.visibility = View.GONE
                                }

                                // The flash-sale view always receives the call, with
                                // mSecondKillInfo passed even when null, and decides on its own
                                // how to show it.
                                secondKillView.setPageTrackData(result.mPageTrackData)
                                secondKillView.setTab(categoryName)
                                secondKillView.setCategory(category)
                                secondKillView.bindInfo(result.mSecondKillInfo)

                                // On a first page mergedList is added ahead of the page's list, so
                                // items end up as mergedList followed by list.
                                homeListAdapter.items.addAll(result.mergedList)
                                // Ads are requested only on a first page and only if the tab is
                                // visible, see submitAdRequests; their results arrive later as
                                // AdsPageList events.
                                submitAdRequests()
                            }

                            // A non-empty list takes hasMore from the server and advances the
                            // counter; an empty or null list stops paging whatever mHasMore says.
                            if (result.list != null && !result.list.isEmpty()) {
                                hasMore = result.mHasMore
                                currentPage++
                            } else {
                                hasMore = false
                            }

                            // Loop ads are driven by the page number the server reports, not by
                            // the local counter, and are hidden when the list is null or empty.
                            if (result.mPage == 1) {
                                if (result.mCategoryLoopAds == null || result.mCategoryLoopAds.isEmpty()) {
                                    adsLoopView.visibility = View.GONE
                                } else {
                                    adsLoopView.visibility = View.VISIBLE
                                    adsLoopView.setAds(result.mCategoryLoopAds)
                                }
                            }

                            this@HomePageFragment.currentPage = currentPage

                            // With the uniq flag on, the page is filtered against seenIds before
                            // it is appended; for example, if ids A and B arrived on page 1 and
                            // page 2 returns B and C, only C is expected to remain.
                            if (ConfigManager.getInstance().getConfig(UniqConfig::class.java).uniqFlagOn()) {
                                result.uniq(seenIds)
                            }

                            homeListAdapter.category = result.mPageTrackData
                            homeListAdapter.items.addAll(result.list)
                            homeListAdapter.notifyDataSetChanged()
                            // Without a tracker the marking is deferred; a later response replaces
                            // any pending runnable, so only the most recent page is replayed when
                            // getPageListener runs.
                            if (exposureTracker == null) {
                                pendingRunnable = {
                                    if (result.list != null) {
                                        exposureTracker?.markItems(firstPage, result.mPageTrackData, result.list)
                                    }
                                }
                            } else {
                                if (result.list != null) {
                                    exposureTracker?.markItems(firstPage, result.mPageTrackData, result.list)
                                }
                            }

                            // The first item's mStyleType chooses the exposure e_name: 2 and 4
                            // each select their own label, and any other style keeps the current
                            // value.
                            if (result.list != null && !result.list.isEmpty()) {
                                val item = result.list[0]
                                if (item != null && pageParams != null) {
                                    if (item.mStyleType == 2) {
                                        pageParams!!["e_name"] = "赛马商品列表"
                                    } else if (item.mStyleType == 4) {
                                        pageParams!!["e_name"] = "单品列表"
                                    }
                                }
                            }
                        }
                    }

                    /**
                     * Either the pull-to-refresh spinner or the load-more footer is stopped,
                     * chosen by whether the last request was for page 1.
                     */
                    override fun onComplete() {
                        if (firstPageRequested) {
                            pullToRefresh.onRefreshComplete()
                        } else {
                            homeListAdapter.onLoadComplete()
                        }
                        // The span lookup is reinstalled and the layout manager reassigned on
                        // every completion, so spans always reflect the adapter's current header
                        // and footer positions.
                        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(position: Int): Int {
                                if (homeListAdapter is BaseRecyclerViewAdapter<*>) {
                                    if ((homeListAdapter as BaseRecyclerViewAdapter<*>).isHeaderPosition(position)) {
                                        return gridLayoutManager.spanCount
                                    }
                                    if ((homeListAdapter as BaseRecyclerViewAdapter<*>).isFooterPosition(position)) {
                                        return gridLayoutManager.spanCount
                                    }
                                }
                                // Headers, footers and positions beyond the adapter count span
                                // both columns; for other positions a view type divisible by 4
                                // (for example 0 or 4) takes one column and any other type (for
                                // example 1) takes the full width.
                                if (position >= homeListAdapter.itemCount) return gridLayoutManager.spanCount
                                return if (recyclerRefreshView.refreshableView.adapter!!.getItemViewType(position) % 4 == 0) {
                                    1
                                } else gridLayoutManager.spanCount
                            }
                        }
                        recyclerRefreshView.refreshableView.layoutManager = gridLayoutManager
                    }

                    override fun onError(e: Exception?) {
                        // Failures are only printed; the list, the header and hasMore stay as they
                        // were.
                        e?.printStackTrace()
                    }

                }
            }

        }
    }

    override fun getFrameParams(): Map<String, Any?>? {
        val params = HashMap<String, Any>()
        params["text"] = "暂无${categoryName}的商品"
        return super.getFrameParams()
    }

    /**
     * Adds horizontal gutters to grid cells so the two half-width columns have an outer gap of 6dp
     * and an inner gap of 3dp.
     */
    inner class HomeGridItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Subtracting 1 discounts the header row, which is at adapter position 0; the header
            // itself gets no offsets.
            val position = parent.getChildAdapterPosition(view) - 1
            if (position < 0) return
            val footerPosition = homeListAdapter.updateFooter()
            val adapter = homeListAdapter
            // Only half-width cells are adjusted, and only when updateFooter returns something
            // other than -1; a cell whose position has the same parity as footerPosition gets 6dp
            // on the left and 3dp on the right, for example footer 10 and position 4, while footer
            // 10 and position 5 gets the mirror image.
            if (adapter.getItemViewType(parent.getChildAdapterPosition(view)) % 4 == 0 && footerPosition != -1) {
                if (footerPosition % 2 == 0  && position % 2 == 0
                        || footerPosition % 2 != 0 && position % 2 != 0) {
                    outRect.right = CommonUtil.dpToPxAppContext(3f)
                    outRect.left = CommonUtil.dpToPxAppContext(6f)
                } else {
                    outRect.left = CommonUtil.dpToPxAppContext(3f)
                    outRect.right = CommonUtil.dpToPxAppContext(6f)
                }
            }
            // Full-width type 1 cells get 6dp on both sides, matching the outer edges of the
            // two-column cells.
            if (homeListAdapter.getItemViewType(parent.getChildAdapterPosition(view)) == 1) {
                outRect.right = CommonUtil.dpToPxAppContext(6f)
                outRect.left = CommonUtil.dpToPxAppContext(6f)
            }
        }
    }

    /**
     * greenrobot EventBus delivers events on the main thread to onEventMainThread methods by
     * parameter type. The parent must be a HomeFrameFragment or the cast throws; a code of 0
     * scrolls to the top only on the tab whose title equals categoryName.
     */
    fun onEventMainThread(resultEvent: ResultEvent) {
        if (resultEvent.code == 0 &&
                !TextUtils.isEmpty((parentFragment as HomeFrameFragment).currentTabTitle) &&
                TextUtils.equals((parentFragment as HomeFrameFragment).currentTabTitle, categoryName) &&
                !pullToRefresh.isRefreshing) {
            pullToRefresh.refreshableView.smoothScrollToPosition(0)
            // The refresh starts 200ms after the scroll begins rather than at once; it is skipped
            // when a refresh is already running.
            pullToRefresh.postDelayed({ pullToRefresh.setRefreshing() }, 200)
        }
    }

    fun onEventMainThread(categoryInfo: CategoryInfo?) {
        // Reloads only the tab whose category equals the event's cat; a null event or another
        // category is ignored.
        if (categoryInfo != null && TextUtils.equals(category, categoryInfo.cat)) {
            reload()
        }
    }

    override fun onPause() {
        super.onPause()
        // The header views are created lazily by the view strategy, so onPause may run before
        // makeupTodayView exists.
        if (::makeupTodayView.isInitialized) {
            makeupTodayView.track()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onFirstLoadData; the isRegistered check keeps a fragment
        // that never loaded from being unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResult(`object`: Any?) {
        // The cast throws if the callback receives anything other than a HomeProductModel,
        // including null; a share dialog opens only when mShareNewInfo is set.
        productModel = `object` as HomeProductModel
        if (productModel!!.mShareNewInfo != null) {
            ShareDialogBuilder(activity, productModel!!.mShareNewInfo,
                    object : PlatformSelectListener {
                        override fun onPlatformSelected(platform: SharePlatform) {
                            ShareTracker.share(activity, platform)
                        }

                    }).fetchAndShow()
        }
    }

    /**
     * Called by the page analytics framework. It creates the exposure tracker on the list,
     * attaches the shared pageParams, replays any exposure marking deferred by onSuccess, and adds
     * the adapter's tracked brand listeners when there are any.
     */
    override fun getPageListener(): MutableList<PageListener>? {
        val all = ArrayList<PageListener>()
        exposureTracker = RecyclerExposureTracker(pullToRefresh)
        if (pageParams == null) {
            pageParams = HashMap()
            pageParams!!["router"] = "obm/mart/home"
            pageParams!!["e_name"] = "单品列表"
        }
        exposureTracker!!.setExtraParams(pageParams)
        all.add(exposureTracker!!)
        // The pending runnable is run once and then cleared, so a deferred page is marked exactly
        // once.
        if (pendingRunnable != null) {
            pendingRunnable!!.invoke()
            pendingRunnable = null
        }
        if (::homeListAdapter.isInitialized) {
            val brandListener = homeListAdapter.trackedBrands
            if (brandListener != null && brandListener.size > 0) {
                all.addAll(brandListener)
            }
        }
        return all
    }

    /**
     * Ad results are routed by this tab's category and the ad id; ids that belong to other
     * categories, and categories not listed, are ignored, so shared ads from submitAdRequests
     * reach only the matching tab.
     */
    fun onEventMainThread(adsPage: AdsPageList) {
        when (category) {
            "dress" -> {
                when {
                    adsPage.adId == 149 -> {
                        adBannerHelper.bindBanner(hotSpotView, adsPage.items)
                    }
                    adsPage.adId == 156 -> {
                        // The first argument is true only when the icon adapter has items, so the
                        // background image can be shown to match whether the icon grid is there.
                        adBannerHelper.bindImage(!(catIconsAdapter == null || catIconsAdapter.isEmpty2), iconsBackground, adsPage.items)
                    }
                    adsPage.adId == 127 -> {
                        // The dress block is bound, tracked and shown only when the first ad item
                        // exists; an empty list or a null first item hides it.
                        if(adsPage.items != null && !adsPage.items.isEmpty() && adsPage.items[0] != null) {
                            dressSpecialView.bind(adsPage.items)
                            DressSpecialView.trackAdsEvent(adsPage.items[0], "ad_show", 0)
                            dressSpecialView.visibility = View.VISIBLE
                        } else {
                            dressSpecialView.visibility = View.GONE
                        }
                    }
                    adsPage.adId == 128 -> {
                        AdBannerHelper.bindFashionItem(fashionItemView, adsPage.items)
                    }
                }
            }
            "baby" -> {
                when {
                    adsPage.adId == 146 -> {
                        adBannerHelper.bindBanner(hotSpotView, adsPage.items)
                    }
                    adsPage.adId == 153 -> {
                        adBannerHelper.bindImage(!(catIconsAdapter == null || catIconsAdapter.isEmpty2), iconsBackground, adsPage.items)
                    }
                }
            }
            "makeups" -> {
                when {
                    adsPage.adId == 145 -> {
                        adBannerHelper.bindBanner(hotSpotView, adsPage.items)
                    }
                    adsPage.adId == 152 -> {
                        adBannerHelper.bindImage(!(catIconsAdapter == null || catIconsAdapter.isEmpty2), iconsBackground, adsPage.items)
                    }
                    adsPage.adId == 129 -> {
                        AdBannerHelper.bindFashionItem(fashionItemView, adsPage.items)
                    }
                }
            }
            "fruit" -> {
                when {
                    adsPage.adId == 148 -> {
                        adBannerHelper.bindBanner(hotSpotView, adsPage.items)
                    }
                    adsPage.adId == 155 -> {
                        adBannerHelper.bindImage(!(catIconsAdapter == null || catIconsAdapter.isEmpty2), iconsBackground, adsPage.items)
                    }
                }
            }
            "food" -> {
                when {
                    adsPage.adId == 147 -> {
                        adBannerHelper.bindBanner(hotSpotView, adsPage.items)
                    }
                    adsPage.adId == 154 -> {
                        adBannerHelper.bindImage(!(catIconsAdapter == null || catIconsAdapter.isEmpty2), iconsBackground, adsPage.items)
                    }
                }
            }
            "digit" -> {
                when {
                    adsPage.adId == 161 -> {
                        adBannerHelper.bindBanner(hotSpotView, adsPage.items)
                    }
                    adsPage.adId == 162 -> {
                        adBannerHelper.bindImage(!(catIconsAdapter == null || catIconsAdapter.isEmpty2), iconsBackground, adsPage.items)
                    }
                }
            }
            "life" -> {
                when {
                    adsPage.adId == 150 -> {
                        adBannerHelper.bindBanner(hotSpotView, adsPage.items)
                    }
                    adsPage.adId == 157 -> {
                        adBannerHelper.bindImage(!(catIconsAdapter == null || catIconsAdapter.isEmpty2), iconsBackground, adsPage.items)
                    }
                }
            }
        }
    }

    /**
     * Updated from setUserVisibleHint; submitAdRequests does nothing while it is false.
     */
    private var userVisible = false
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
    }

    /**
     * Returns early when the fragment is hidden, not visible to the user, or when the helper has
     * no ids for its type; otherwise it starts one asynchronous fetch per id, and each result
     * arrives as an AdsPageList event.
     */
    fun submitAdRequests() {
        if(isHidden || !userVisible) {
            return
        }
        if (adBannerHelper.idsByType == null || adBannerHelper.idsByType[adBannerHelper.type].isNullOrEmpty()) {
            return
        }
        for (id in adBannerHelper.idsByType[adBannerHelper.type]!!) {
            val request = AdsRequestFactory.createRequest(id).build()
            AdsFetcher.getInstance().fetchAsync(request)
        }
    }

    fun onEventMainThread(categoryPlaceholder: CategoryPlaceholder) {
        // Refreshes the tofu block's adapter only when the view exists and is on screen; a hidden
        // block is left as it is.
        if(::tofuBlockView.isInitialized && tofuBlockView.visibility == View.VISIBLE) {
            tofuBlockView.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Registers for events before the first reload, so AdsPageList events caused by that load can
     * reach this fragment.
     */
    override fun onFirstLoadData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        reload()
    }

    override fun onPageDisappear() {

    }

    override fun onPageAppear() {
    }

}
