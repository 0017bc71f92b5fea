package com.valsaro.obm.home.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.minebex.android.hbrouter.HBRouter
import com.torvilia.obm.dialogqueue.DialogQueueManager
import com.torvilia.obm.model.ObmUserQuantityModel
import com.torvilia.obm.usercount.UserQuantityManager
import com.torvilia.obm.view.ObmHotSpotAdsView
import com.torvilia.obm.view.ObmTitleView
import com.handmark.pulltorefresh.library.AutoLoadMoreListView
import com.valsaro.minebex.ViewProviderHolder
import com.valsaro.minebex.account.AccountManager
import com.valsaro.minebex.ad.AdsPageList
import com.valsaro.minebex.analyse.annotation.TrackingConfig
import com.valsaro.minebex.analyse.superclass.ItemTransformer
import com.valsaro.minebex.recyclerview.GridHeaderSpanSizeLookup
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.minebex.utils.StatusBarStyler
import com.valsaro.minebex.views.CircleImageView
import com.valsaro.minebex.views.EmptyView
import com.valsaro.minebex.views.SquareRoundedImageView
import com.valsaro.beishop.bdbase.BdBaseFragment
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.event.ResultEvent
import com.valsaro.beishop.bdbase.extension.eventClick
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.bdbase.view.pullzoom.PullZoomRecyclerView
import com.valsaro.beishop.bdbase.view.pullzoom.PullZoomRefreshBase
import com.valsaro.beishop.home.R
import com.valsaro.obm.home.adapter.ObmHomeListAdapter
import com.valsaro.obm.home.model.RecommendBrandListBean
import com.valsaro.obm.home.model.RecommendListBean
import com.valsaro.obm.home.model.RecommendMaterialsListBean
import com.valsaro.obm.home.model.TodayPushListBean
import com.valsaro.obm.home.model.TopBarBean
import com.valsaro.obm.home.view.ObmAdsLoopView
import com.valsaro.obm.home.view.ObmGoodProductView
import com.valsaro.obm.home.view.ObmHomeFloatingImageView
import com.valsaro.obm.home.view.ObmIconsView
import com.valsaro.obm.home.view.ObmRecommendBrandView
import com.valsaro.obm.home.view.ObmTodayPushListView
import de.greenrobot.event.EventBus
import kotlin.math.abs

/**
 * Content reaches the fragment on two channels: the presenter created in onCreateView calls the
 * HomeView overrides, while ads, result codes and user counts are delivered by EventBus to the
 * onEventMainThread handlers.
 */
@TrackingConfig(name = "SHEMORE\u9996\u9875")
class ObmHomeFragment : BdBaseFragment(), ObmHomePresenter.HomeView {

    /**
     * Assigned in onCreateView. It must exist before the lazy backup ad lists below are first
     * read, which happens in onActivityCreated.
     */
    private lateinit var mPresenter: ObmHomePresenter

    //弹框队列
    private lateinit var mObmDialogQueueManager: DialogQueueManager

    //头部
    private lateinit var mClTopBar: ConstraintLayout
    private lateinit var mTitleBackground: View
    private lateinit var mSearchBarBackground: View
    private lateinit var mSearchBar: View
    private lateinit var mSearchDefaultText: TextView
    private lateinit var mSearchIcon: ImageView
    private lateinit var mIvMsg: ImageView
    private lateinit var mTvMsgNum: TextView
    private lateinit var mIvCart: ImageView
    private lateinit var mTvCartNum: TextView
    private lateinit var mEmptyView: EmptyView
    private lateinit var mPullToRefreshScrollView: PullZoomRecyclerView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mIvFloatingAds: ObmHomeFloatingImageView

    //列表
    private lateinit var mLayoutManager: GridLayoutManager
    private lateinit var mAdapter: ObmHomeListAdapter

    // 尾部
    private var mTvFooter: TextView? = null
    /**
     * The adapter receives this exact list in onActivityCreated, so showRecommendList mutates it
     * in place and then calls notifyDataSetChanged rather than handing over a new list.
     */
    private val mRecommendList = ArrayList<RecommendListBean>()
    /**
     * Holds the trailing item of a page that arrived with an odd count while more pages remain. It
     * is put at the front of the next page, so each batch appended to the two-column grid stays
     * even. A refresh clears it.
     */
    private var mPendingRecommend: RecommendListBean? = null

    //头部
    private lateinit var mHeaderView: View
    private lateinit var mLlObmHomeHeader: View
    // 1.轮播广告图
    private lateinit var mObmAdsLoopView: ObmAdsLoopView
    // 2.4个ICON图标
    private lateinit var mObmIconsView: ObmIconsView
    // 3.热区广告图
    private lateinit var mObmHotSpotAdsView: ObmHotSpotAdsView
    /**
     * Set by updateAdsSpaces: visible when at least one of the hot-spot or capsule views is
     * visible.
     */
    private lateinit var mAdsSpace1: Space
    // 4.胶囊广告图
    private lateinit var mObmCapsuleAdsView: ObmHotSpotAdsView
    /**
     * Set by updateAdsSpaces, which hides it whenever the hot-spot and capsule views are not both
     * visible.
     */
    private lateinit var mAdsSpace2: Space
    // 5.今日必推。明日预告
    private lateinit var mObmTodayPushListView: ObmTodayPushListView
    // 6.精选商品
    private lateinit var mObmGoodProductView: ObmGoodProductView
    // 7.推荐品牌
    private lateinit var mObmRecommendBrandView: ObmRecommendBrandView

    /**
     * Lazy, so the presenter is asked only once, at the first read in onActivityCreated. The same
     * list is reused whenever an ad-slot-6 event arrives empty.
     */
    private val mBackupBannerAds by lazy { mPresenter.getSixAds() }
    /**
     * Computed once on first read, like the banner backup. It is shown again whenever an ad-slot-5
     * event carries fewer than four items.
     */
    private val mBackupIconAds by lazy { mPresenter.getFiveAds() }

    /**
     * Only binds views and builds the grid, presenter and dialog queue. The header, adapter and
     * listeners depend on these fields and are created later in onActivityCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mFragmentView = inflater.inflate(R.layout.obm_home_fragment, container, false)
        mPullToRefreshScrollView = mFragmentView.findViewById(R.id.ptr_recycler_view)
        mClTopBar = mFragmentView.findViewById(R.id.cl_top_bar)
        mTitleBackground = mFragmentView.findViewById(R.id.title_background)
        mSearchBarBackground = mFragmentView.findViewById(R.id.search_bar_background)
        mSearchBar = mFragmentView.findViewById(R.id.search_module)
        mSearchDefaultText = mFragmentView.findViewById(R.id.search_default_text)
        mSearchIcon = mFragmentView.findViewById(R.id.search_icon)
        mIvMsg = mFragmentView.findViewById(R.id.iv_msg)
        mIvCart = mFragmentView.findViewById(R.id.iv_cart)
        mTvCartNum = mFragmentView.findViewById(R.id.tv_cart_num)
        mTvMsgNum = mFragmentView.findViewById(R.id.tv_msg_num)
        mEmptyView = mFragmentView.findViewById(R.id.empty_view)
        mIvFloatingAds = mFragmentView.findViewById(R.id.iv_floating_ads)
        // The lambda is stored, not run now, so it may refer to mLayoutManager even though that
        // field is assigned a few lines below. It reports the same estimated scroll distance the
        // top bar uses.
        mIvFloatingAds.offsetProvider = { getScrollYDistance() }

        // The list inside the pull-zoom container. All layout managers, decorations, scroll
        // listeners and the adapter attach to this inner view.
        mRecyclerView = mPullToRefreshScrollView.refreshableView
        // Two spans per row. ObmItemDecoration relies on adapter-position parity to decide which
        // side of a cell gets the wide outer margin.
        mLayoutManager = GridLayoutManager(context, 2)
        mLayoutManager.spanSizeLookup = GridHeaderSpanSizeLookup(mRecyclerView)
        mRecyclerView.layoutManager = mLayoutManager
        mRecyclerView.addItemDecoration(ObmItemDecoration())
        // The presenter keeps this fragment as its HomeView, so its callbacks land in the override
        // methods further down.
        mPresenter = ObmHomePresenter(context, this)
        mObmDialogQueueManager = DialogQueueManager()
        return mFragmentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The check keeps a repeated onActivityCreated from registering the same subscriber twice;
        // onDestroyView performs the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // 创建头部
        mHeaderView = LayoutInflater.from(context).inflate(R.layout.obm_home_header, mRecyclerView, false)
        mObmAdsLoopView = mHeaderView.findViewById(R.id.obm_ads_loop_view)
        mObmIconsView = mHeaderView.findViewById(R.id.obm_icons_view)
        mObmHotSpotAdsView = mHeaderView.findViewById(R.id.obm_hot_spot_ads_view)
        mObmCapsuleAdsView = mHeaderView.findViewById(R.id.obm_capsule_ads_view)
        mObmTodayPushListView = mHeaderView.findViewById(R.id.obm_today_push_list_view)

        mLlObmHomeHeader = mHeaderView.findViewById(R.id.ll_obm_home_header)
        mObmGoodProductView = mHeaderView.findViewById(R.id.obm_good_product_view)
        mObmRecommendBrandView = mHeaderView.findViewById(R.id.obm_recommend_brand_view)
        mAdsSpace1 = mHeaderView.findViewById(R.id.ads_space_1)
        mAdsSpace2 = mHeaderView.findViewById(R.id.ads_space_2)

        // ------------------------------ Title bars and search bars ------------------------------
        val statusHeight = CommonUtil.getStatusBarHeight(activity)
        // Height of the top bar, and also the scroll range over which it fades. For example, a 60
        // px status bar plus a 132 px dimension gives 192 px.
        val topBarHeight = statusHeight + (activity?.resources?.getDimensionPixelSize(R.dimen.obm_home_status_height) ?: 0)

        mClTopBar.layoutParams.height = topBarHeight

        // Resting state is 40 % white (alpha 102) over the header images. The fully scrolled state
        // is opaque light grey (245, 245, 245).
        val startColorTranslucent = Color.argb(102, 255, 255, 255)
        val endColorTranslucent = Color.argb(102, 255, 255, 255)
        val startColorOpacity = Color.argb(255, 245, 245, 245)
        val endColorOpacity = Color.argb(255, 245, 245, 245)
        val searchBarTextTranslucent = Color.argb(204, 255, 255, 255)
        val searchBarTextOpacity = Color.argb(255, 196, 196, 196)
        val gradient = GradientDrawable()
        gradient.shape = GradientDrawable.RECTANGLE
        gradient.cornerRadii = floatArrayOf(2f, 2f, 2f, 2f, 2f, 2f, 2f, 2f)
        gradient.colors = intArrayOf(startColorTranslucent, endColorTranslucent)
        mSearchBarBackground.background = gradient
        mSearchDefaultText.setTextColor(searchBarTextTranslucent)
        // Records whether the dark status-bar style and black icons are active. The listener
        // captures it so that style and icon changes run only when the state flips, not on every
        // scroll frame.
        var isStatsBarMode = false
        mSearchIcon.setImageResource(R.drawable.home_ic_search_white)
        // Chooses one of three top-bar states from the estimated scroll offset. These are: at the
        // top, inside the fade range of topBarHeight, and beyond it.
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val scrollY = getScrollYDistance()
                when {
                    // At or above the top, the bar resets to translucent with a transparent title
                    // background. The white icon set and light status bar return only if the dark
                    // set was active.
                    scrollY <= 0 -> {
                        gradient.colors = intArrayOf(startColorTranslucent, endColorTranslucent)
                        mSearchBarBackground.background = gradient
                        mSearchDefaultText.setTextColor(searchBarTextTranslucent)
                        mTitleBackground.alpha = 0f
                        if (isStatsBarMode) {
                            isStatsBarMode = false
                            StatusBarStyler.setStatusBarStyle(activity, 0, isStatsBarMode)
                            mIvMsg.setImageResource(R.drawable.ic_nav_msg_white)
                            mIvCart.setImageResource(R.drawable.ic_nav_shopingcart_white)
                            mSearchIcon.setImageResource(R.drawable.home_ic_search_white)
                        }
                    }
                    // Inside the fade range the search bar colour is interpolated. With
                    // topBarHeight 192 and scrollY 96, delta is 0.5, gray is 250 and alpha is 178.
                    // At scrollY 192, delta is 1, giving alpha 255 and gray 245, the same colour
                    // the next branch uses, so there is no visible jump.
                    scrollY > 0 && topBarHeight >= scrollY -> {
                        // Always in (0, 1], because this branch runs only for 0 < scrollY ≤
                        // topBarHeight.
                        val delta = scrollY.toFloat() / topBarHeight//0~1
                        val gray = 255 - 10 * delta
                        val alpha = (102 + 153 * delta).toInt()
                        val color = Color.argb(alpha, gray.toInt(), gray.toInt(), gray.toInt())
                        gradient.colors = intArrayOf(color, color)
                        mSearchBarBackground.background = gradient
                        mSearchDefaultText.setTextColor(searchBarTextOpacity)
                        mTitleBackground.alpha = delta
                        // The switch to the dark status bar and black icons happens at the first
                        // pixel of scroll, not at the end of the fade.
                        if (!isStatsBarMode) {
                            isStatsBarMode = true
                            StatusBarStyler.setStatusBarStyle(activity, 0, isStatsBarMode)
                            mIvMsg.setImageResource(R.drawable.ic_nav_msg_black)
                            mIvCart.setImageResource(R.drawable.ic_nav_shopingcart)
                            mSearchIcon.setImageResource(R.drawable.home_ic_search)
                        }
                    }
                    else -> {
                        // Past the top bar height, everything stays fully opaque. This branch also
                        // covers a fast fling that skips the fade range entirely, so it applies
                        // the dark style too if needed.
                        gradient.colors = intArrayOf(startColorOpacity, endColorOpacity)
                        mSearchBarBackground.background = gradient
                        mSearchDefaultText.setTextColor(searchBarTextOpacity)
                        mTitleBackground.alpha = 1f
                        if (!isStatsBarMode) {
                            isStatsBarMode = true
                            StatusBarStyler.setStatusBarStyle(activity, 0, isStatsBarMode)
                            mIvMsg.setImageResource(R.drawable.ic_nav_msg_black)
                            mIvCart.setImageResource(R.drawable.ic_nav_shopingcart)
                            mSearchIcon.setImageResource(R.drawable.home_ic_search)
                        }
                    }
                }
            }
        })
        // Two taps on the top bar within 200 ms scroll the list back to the top without starting a
        // refresh; see DoubleClickListener.
        mClTopBar.setOnClickListener(DoubleClickListener(this))
        // ------------------------------ Title bars and search bars ------------------------------

        mPullToRefreshScrollView.isFocusableInTouchMode = true
        mPullToRefreshScrollView.isFocusable = true
        // A pull gesture clears the adapter footer and reruns loadData through RefreshListener.
        mPullToRefreshScrollView.setOnRefreshListener(RefreshListener<RecyclerView>(this))
        // The header container given here is the view the pull-zoom base stretches while the user
        // pulls down.
        mPullToRefreshScrollView.setZoomView(mLlObmHomeHeader)
        mPullToRefreshScrollView.getHeaderLayout().setAnimationDrawable(R.drawable.ic_ptr_load)

        // Shares mRecommendList by reference. Every later change to that list must be followed by
        // a notify call on this adapter.
        mAdapter = ObmHomeListAdapter(this, mRecommendList)
        mAdapter.attachScrollListener(mRecyclerView)
        mAdapter.setHeaderView(mHeaderView)
        // Load-more is allowed only while the presenter reports hasMore. Each trigger requests the
        // next page with loadHome(false), and the spinner ends in onRequestComplete through
        // onLoadComplete.
        mAdapter.setLoadMoreHelper(object : AutoLoadMoreListView.OnLoadMoreHelper() {
            override fun canLoadMore(): Boolean {
                return mPresenter.hasMore
            }

            override fun onLoadMore() {
                mPresenter.loadHome(false)
            }
        })
        // Every item is transformed to null by NoopCallback.
        mAdapter.setAnalyseListener(NoopCallback)

        // Inflated with no parent, so width and height are set explicitly to the full screen width
        // and wrap content. FixedViewProvider then returns this single instance on each request.
        val footer = LayoutInflater.from(context).inflate(R.layout.layout_home_recommend_footer, null, false)
        footer.layoutParams = ViewGroup.LayoutParams(CommonUtil.getScreenWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT)
        mTvFooter = footer.findViewById(R.id.tv_footer)
        mAdapter.setFooterListener(FixedViewProvider(footer))
        mRecyclerView.adapter = mAdapter

        // 先展示备用的banner图、icon图
        mObmAdsLoopView.setAds(mBackupBannerAds)
        mObmIconsView.setIcons(mBackupIconAds)

        // The first load runs only after the adapter and backup ads are in place, so the presenter
        // callbacks can update the views immediately.
        loadData()
        // The dialog queue is requested only when a context exists and an account session is
        // present. Both arguments are passed exactly as shown.
        if (context != null && AccountManager.hasSession()) {
            mObmDialogQueueManager.loadDialogQueue(context!!, "home", 20)
        }
    }

    /**
     * Shared by the first load, pull-to-refresh and the empty-view retry button. It asks for ads
     * through the static prefetch, for home content as a refresh (true, whereas load-more passes
     * false), and for badge counts.
     */
    private fun loadData() {
        ObmHomePresenter.prefetchAds()
        mPresenter.loadHome(true)
        UserQuantityManager.requestUserQuantity()
    }

    /**
     * Estimates the vertical scroll offset from the first visible position. When that is the
     * header (position 0), the result is how far its top has moved above the list. Otherwise it is
     * the header height plus (position − 1) item heights minus the child's top. With position 5,
     * item height 300, header 1200 and top −50, the result is 4·300 + 1200 + 50 = 2450. It returns
     * 0 when no view exists at that position.
     */
    private fun getScrollYDistance(): Int {
        val position = mLayoutManager.findFirstVisibleItemPosition()
        val firstVisibleChild = mLayoutManager.findViewByPosition(position) ?: return 0
        return if (position == 0) {
            abs(firstVisibleChild.top)
        } else {
            val itemHeight = firstVisibleChild.height
            (position - 1) * itemHeight + mHeaderView.height - firstVisibleChild.top
        }
    }

    /**
     * Mirrors onActivityCreated: removes the bus subscription so events stop reaching views that
     * are being torn down, and disposes the dialog queue.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        mObmDialogQueueManager.dispose()
    }

    /**
     * Handles ads by slot id; any other adId is ignored. Banner and icon slots fall back to the
     * backup lists instead of hiding. The hot-spot and capsule slots hide when empty and then
     * recompute the spacers. The floating slot uses only the first ad.
     */
    fun onEventMainThread(event: AdsPageList) {
        when (event.adId) {
            // 轮播广告
            6 -> {
                val ads = event.items
                if (ads != null && ads.size > 0) {
                    mObmAdsLoopView.setAds(ads)
                } else {
                    mObmAdsLoopView.setAds(mBackupBannerAds)
                }
            }
            // ICON图标
            5 -> {
                val ads = event.items
                // The icon row needs at least four entries. A list of three, or null, shows the
                // backup icons instead.
                if (ads != null && ads.size >= 4) {
                    mObmIconsView.setIcons(ads)
                } else {
                    mObmIconsView.setIcons(mBackupIconAds)
                }
            }
            // 热区广告
            7 -> {
                val ads = event.items
                if (ads != null && ads.size > 0) {
                    mObmHotSpotAdsView.visibility = View.VISIBLE
                    // Padding is reset to 0 before binding, each time the event arrives.
                    mObmHotSpotAdsView.screenPadding = 0
                    mObmHotSpotAdsView.bindAds(ads)
                } else {
                    mObmHotSpotAdsView.visibility = View.GONE
                }
                updateAdsSpaces()
            }
            // 胶囊广告
            12 -> {
                val ads = event.items
                if (ads != null && ads.size > 0) {
                    mObmCapsuleAdsView.visibility = View.VISIBLE
                    mObmCapsuleAdsView.screenPadding = 0
                    mObmCapsuleAdsView.bindAds(ads)
                } else {
                    mObmCapsuleAdsView.visibility = View.GONE
                }
                updateAdsSpaces()
            }
            // 悬浮广告
            29 -> {
                val ads = event.items
                if (ads != null && ads.size > 0) {
                    val ad = ads.get(0)
                    mIvFloatingAds.loadImgByUrl(ad.img)
                    mIvFloatingAds.setOnClickListener(ObmHomeFloatingImageView.AdClickListener(mIvFloatingAds, ad))
                    // Attaches the floating view's own scroll listener to the list so it can
                    // respond to scrolling. The else branch detaches it again and hides the view
                    // when the slot has no ads.
                    mRecyclerView.addOnScrollListener(mIvFloatingAds.scrollListener)
                } else {
                    mIvFloatingAds.visibility = View.GONE
                    mRecyclerView.removeOnScrollListener(mIvFloatingAds.scrollListener)
                }
            }
        }
    }

    /**
     * Keeps the gaps consistent with the two ad views. For example, with the hot-spot visible and
     * the capsule gone, the first space is shown and the second is hidden. This must run after
     * each visibility change to either view.
     */
    private fun updateAdsSpaces() {
        if (mObmHotSpotAdsView.visibility == View.VISIBLE || mObmCapsuleAdsView.visibility == View.VISIBLE) {
            mAdsSpace1.visibility = View.VISIBLE
        } else {
            mAdsSpace1.visibility = View.GONE
        }

        if (mObmHotSpotAdsView.visibility != View.VISIBLE || mObmCapsuleAdsView.visibility != View.VISIBLE) {
            mAdsSpace2.visibility = View.GONE
        }
    }

    /**
     * Only result code 0 triggers anything: a jump to the top followed by a pull-to-refresh. Every
     * other code is ignored.
     */
    fun onEventMainThread(event: ResultEvent) {
        if (event.code == 0) {
            scrollToTopAndRefresh(true)
        }
    }

    /**
     * While the header is still the first visible item, the list scrolls back by the estimated
     * distance. Otherwise it jumps straight to position 0. The refresh is queued on the view 200
     * ms later instead of running immediately.
     */
    private fun scrollToTopAndRefresh(isRefresh: Boolean) {
        val layoutManager = mRecyclerView.layoutManager as GridLayoutManager
        val position = layoutManager.findFirstVisibleItemPosition()
        if (position == 0) {
            mRecyclerView.scrollBy(0, -getScrollYDistance())
        } else {
            mRecyclerView.scrollToPosition(0)
        }
        if (isRefresh) {
            mPullToRefreshScrollView.postDelayed({ mPullToRefreshScrollView.setRefreshing() }, 200)
        }
    }

    /**
     * Any successful data callback hides the error placeholder that showEmptyView may have shown.
     */
    override fun onDataReceived() {
        mEmptyView.visibility = View.GONE
    }

    /**
     * Rebinds the top bar on each call. The hint falls back to a fixed text when the bean or its
     * field is null. A search tap forwards whatever hint is currently displayed. The message and
     * cart icons are hidden when their target is null or empty.
     */
    override fun showTopBar(topBar: TopBarBean?) {
        mSearchDefaultText.text = topBar?.defaultSearchContent ?: "搜索你感兴趣的商品"
        mSearchBar.setOnClickListener {
            eventClick { "e_name" to "搜索框点击" }
            val bundle = Bundle()
            bundle.putString("default_search_content", mSearchDefaultText.text.toString())
            HBRouter.open(context, HBRouter.URL_SCHEME + "://obm/search/home", bundle)
        }

        if (topBar?.messageTarget.isNullOrEmpty()) {
            mIvMsg.visibility = View.GONE
        } else {
            mIvMsg.visibility = View.VISIBLE
            mIvMsg.setOnClickListener {
                eventClick { "e_name" to "首页_左上角消息点击" }
                BeidianUtils.openTarget(context, topBar?.messageTarget)
                // The unread badge is hidden locally on tap; the next ObmUserQuantityModel event
                // may show it again.
                mTvMsgNum.visibility = View.GONE
            }
        }
        if (topBar?.cartTarget.isNullOrEmpty()) {
            mIvCart.visibility = View.GONE
        } else {
            mIvCart.visibility = View.VISIBLE
            mIvCart.setOnClickListener {
                eventClick { "e_name" to "首页_右上角购物车点击" }
                BeidianUtils.openTarget(context, topBar?.cartTarget)
            }
        }
    }

    /**
     * Tab titles come from the tabName of the first two entries, with fixed fallbacks. The try
     * blocks leave the fallback in place when the list has only one entry. Fewer than two entries
     * show the single title view; otherwise two tabs and a divider are shown.
     */
    override fun showTodayPushList(list: List<TodayPushListBean>?) {
        if (!list.isNullOrEmpty()) {
            mObmTodayPushListView.visibility = View.VISIBLE
            // The same list instance is stored on the view here and also handed to the page
            // adapter further down.
            mObmTodayPushListView.todayPushList = list as MutableList<TodayPushListBean>
            val todayPushListBeans = mObmTodayPushListView.todayPushList

            var todayTitle = "今日必推"
            try {
                todayPushListBeans[0].tabName?.let { if (it.isNotEmpty()) todayTitle = todayPushListBeans[0].tabName ?: "" }
            } catch (e: Exception) {
            }
            mObmTodayPushListView.todayTitle = todayTitle
            mObmTodayPushListView.findCachedView<TextView>(R.id.tv_title).text = mObmTodayPushListView.todayTitle
            mObmTodayPushListView.findCachedView<TextView>(R.id.tv_title).setOnClickListener(ObmTodayPushListView.FirstTabClickListener(mObmTodayPushListView))

            var tomorrowTitle = "明日预告"
            try {
                todayPushListBeans[1].tabName?.let { if (it.isNotEmpty()) tomorrowTitle = todayPushListBeans[1].tabName ?: "" }
            } catch (e: Exception) {
            }
            mObmTodayPushListView.tomorrowTitle = tomorrowTitle
            mObmTodayPushListView.findCachedView<TextView>(R.id.tv_title_tomorrow).text = mObmTodayPushListView.tomorrowTitle
            mObmTodayPushListView.findCachedView<TextView>(R.id.tv_title_tomorrow).setOnClickListener(ObmTodayPushListView.SecondTabClickListener(mObmTodayPushListView))

            if (todayPushListBeans.size < 2) {
                mObmTodayPushListView.findCachedView<ObmTitleView>(R.id.view_title).visibility = View.VISIBLE
                mObmTodayPushListView.findCachedView<TextView>(R.id.tv_title).visibility = View.GONE
                mObmTodayPushListView.findCachedView<TextView>(R.id.tv_title_tomorrow).visibility = View.GONE
                mObmTodayPushListView.findCachedView<TextView>(R.id.tv_title_divider).visibility = View.GONE
            } else {
                mObmTodayPushListView.findCachedView<ObmTitleView>(R.id.view_title).visibility = View.GONE
                mObmTodayPushListView.findCachedView<TextView>(R.id.tv_title).visibility = View.VISIBLE
                mObmTodayPushListView.findCachedView<TextView>(R.id.tv_title_tomorrow).visibility = View.VISIBLE
                mObmTodayPushListView.findCachedView<TextView>(R.id.tv_title_divider).visibility = View.VISIBLE
            }

            //重设海报图
            try {
                // Finds the poster with the greatest height and keeps that poster's width. The
                // pager is then sized to that aspect ratio across the screen width minus 32 dp,
                // plus the product-info strip. For example, 984 px of usable width with a 750×600
                // poster gives 787 px plus the info height.
                var maxI = 0
                var maxJ = 0
                todayPushListBeans.forEach {
                    if ((it.posterImg?.height ?: 0) > maxI) {
                        maxI = it.posterImg?.height ?: 0
                        maxJ = it.posterImg?.width ?: 0
                    }
                }
                // When no poster reports a width, the pager keeps its layout height and no
                // division by zero occurs.
                if (maxJ != 0) {
                    val layoutParams = mObmTodayPushListView.findCachedView<ViewPager>(R.id.view_pager).layoutParams
                    layoutParams.height = (CommonUtil.getScreenWidth(mObmTodayPushListView.context) - BeidianUtils.dpToPx(32f)) * maxI / maxJ +
                            mObmTodayPushListView.context.resources.getDimensionPixelSize(R.dimen.today_product_info_height)
                    mObmTodayPushListView.findCachedView<ViewPager>(R.id.view_pager).layoutParams = layoutParams
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The first tab is styled as selected before the page-change listener is attached, so
            // the initial state matches page 0.
            mObmTodayPushListView.findCachedView<ViewPager>(R.id.view_pager).adapter = mObmTodayPushListView.TodayPushPageAdapter(mObmTodayPushListView.context, list)
            mObmTodayPushListView.updateTabStyle(0)
            mObmTodayPushListView.findCachedView<ViewPager>(R.id.view_pager).addOnPageChangeListener(ObmTodayPushListView.PageChangeListener(mObmTodayPushListView))
        } else {
            mObmTodayPushListView.visibility = View.GONE
        }
    }

    /**
     * Both the view's brand list and its adapter's list are cleared and refilled on each call, so
     * the section always mirrors the latest response. A null or empty list hides the section.
     */
    override fun showBrandList(list: List<RecommendBrandListBean>?) {
        if (!list.isNullOrEmpty()) {
            mObmRecommendBrandView.visibility = View.VISIBLE

            mObmRecommendBrandView.brands.clear()
            mObmRecommendBrandView.brands.addAll(list)

            mObmRecommendBrandView.adapter.brandList.clear()
            mObmRecommendBrandView.adapter.brandList.addAll(mObmRecommendBrandView.brands)
            mObmRecommendBrandView.adapter.notifyDataSetChanged()
        } else {
            mObmRecommendBrandView.visibility = View.GONE
        }
    }

    /**
     * Keeps the grid rows paired. Example: a refresh page of 11 items with hasMore true holds back
     * item 11 and appends 10. A following page of 10 receives that item at its front, becomes 11,
     * holds back its last item, and appends 10 again. On a last page an odd total gets a
     * placeholder. A null list changes nothing and sends no notify.
     */
    override fun showRecommendList(list: MutableList<RecommendListBean>?, refresh: Boolean) {
        if (list != null) {
            if (refresh) {
                mRecommendList.clear()
                mPendingRecommend = null
            }
            // The caller's list is modified in place: the pending item is inserted into it and its
            // last element may be removed.
            if (mPendingRecommend != null) {
                list.add(0, mPendingRecommend!!)
                mPendingRecommend = null
            }

            // Relies on mPresenter.hasMore already describing whether another page follows the one
            // being shown.
            if (mPresenter.hasMore && list.size % 2 != 0) {
                mPendingRecommend = list.removeAt(list.size - 1)
            }

            mRecommendList.addAll(list)

            // 没有更多数据且数量为奇数时，补一个占位项
            if (!mPresenter.hasMore && mRecommendList.size % 2 != 0) {
                mRecommendList.add(RecommendListBean("empty_placeholder"))
            }

            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Only the first two materials are shown. Each slot has its own try block, so a one-item list
     * still fills slot 1 while slot 2 becomes INVISIBLE and keeps its space in the layout.
     */
    override fun showMaterialsList(list: List<RecommendMaterialsListBean>?) {
        if (!list.isNullOrEmpty()) {
            mObmGoodProductView.visibility = View.VISIBLE
            try {
                val item1 = list.get(0)
                item1?.let {
                    mObmGoodProductView.findCachedView<SquareRoundedImageView>(R.id.iv_item_img_1).loadImgByUrl(it.img)
                    mObmGoodProductView.findCachedView<TextView>(R.id.tv_item_title_1).text = it.desc
                    mObmGoodProductView.findCachedView<CircleImageView>(R.id.iv_item_avatar_1).loadImgByUrl(it.avatar)
                    mObmGoodProductView.findCachedView<TextView>(R.id.tv_item_nick_1).text = it.nick
                    mObmGoodProductView.findCachedView<ConstraintLayout>(R.id.cl_item_1).setOnClickListener(ObmGoodProductView.ProductClickListener(it, mObmGoodProductView))
                }
            } catch (e: Exception) {
                mObmGoodProductView.findCachedView<ConstraintLayout>(R.id.cl_item_1).visibility = View.INVISIBLE
                e.printStackTrace()
            }

            try {
                val item2 = list.get(1)
                item2?.let {
                    mObmGoodProductView.findCachedView<SquareRoundedImageView>(R.id.iv_item_img_2).loadImgByUrl(it.img)
                    mObmGoodProductView.findCachedView<TextView>(R.id.tv_item_title_2).text = it.desc
                    mObmGoodProductView.findCachedView<CircleImageView>(R.id.iv_item_avatar_2).loadImgByUrl(it.avatar)
                    mObmGoodProductView.findCachedView<TextView>(R.id.tv_item_nick_2).text = it.nick
                    mObmGoodProductView.findCachedView<ConstraintLayout>(R.id.cl_item_2).setOnClickListener(ObmGoodProductView.ProductClickListener(it, mObmGoodProductView))
                }
            } catch (e: Exception) {
                mObmGoodProductView.findCachedView<ConstraintLayout>(R.id.cl_item_2).visibility = View.INVISIBLE
                e.printStackTrace()
            }
        } else {
            mObmGoodProductView.visibility = View.GONE
        }
    }

    /**
     * Ends both kinds of loading at once: the pull-to-refresh header and the adapter's load-more
     * state.
     */
    override fun onRequestComplete() {
        mPullToRefreshScrollView.onRefreshComplete()
        mAdapter.onLoadComplete()
    }

    override fun onRequestError() {
        com.dovar.dtoast.c.a(context, "网络异常")
    }

    /**
     * The retry button reruns the full loadData, not only the home request.
     */
    override fun showEmptyView() {
        mEmptyView.visibility = View.VISIBLE
        mEmptyView.showStatusWithImage(R.drawable.img_default_commodity, "网络不给力，请重新加载", "", "重新加载", View.OnClickListener { loadData() })
    }

    /**
     * Null counts are treated as 0, which hides the badge. Counts above 99 are capped, so 150
     * displays "99+" and 7 displays "7".
     */
    fun onEventMainThread(event: ObmUserQuantityModel) {
        val cartNum = event.cartNum ?: 0
        if (cartNum > 0) {
            mTvCartNum.visibility = View.VISIBLE
            mTvCartNum.text = if (cartNum > 99) "99+" else "$cartNum"
        } else {
            mTvCartNum.visibility = View.GONE
        }

        val unreadMessageNum = event.unreadMessageNum ?: 0
        if (unreadMessageNum > 0) {
            mTvMsgNum.visibility = View.VISIBLE
            mTvMsgNum.text = if (unreadMessageNum > 99) "99+" else "$unreadMessageNum"
        } else {
            mTvMsgNum.visibility = View.GONE
        }
    }

    /**
     * Header and footer positions get no offsets. Even adapter positions get 4 dp left and 16 dp
     * right, odd ones the reverse, and every grid cell gets 8 dp below.
     */
    inner class ObmItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val pos = parent.getChildAdapterPosition(view)
            if (!mAdapter.isHeaderPosition(pos) && !mAdapter.isFooterPosition(pos)) {
                if (pos % 2 == 0) {
                    outRect.left = BeidianUtils.dpToPx(4f)
                    outRect.right = BeidianUtils.dpToPx(16f)
                } else {
                    outRect.left = BeidianUtils.dpToPx(16f)
                    outRect.right = BeidianUtils.dpToPx(4f)
                }
                outRect.bottom = BeidianUtils.dpToPx(8f)
            }
        }
    }

    /**
     * Clears the adapter's footer and redraws before reloading. The footer view itself stays held
     * by FixedViewProvider.
     */
    private class RefreshListener<V : View>(private val fragment: ObmHomeFragment) : PullZoomRefreshBase.OnRefreshListener<RecyclerView> {
        override fun onRefresh() {
            fragment.mAdapter.footerView = null
            fragment.mAdapter.notifyDataSetChanged()
            fragment.loadData()
        }
    }

    /**
     * Hands back the one footer view inflated in onActivityCreated on every request, ignoring the
     * given context and parent, and always reports itself available.
     */
    private class FixedViewProvider(private val view: View) : ViewProviderHolder.ViewProvider {

        override fun createView(context: Context, parent: ViewGroup): View {
            return view
        }

        override fun isAvailable() = true
    }

    /**
     * Maps every input to null.
     */
    private object NoopCallback : ItemTransformer {
        override fun transform(i: Any?): Any? = null
    }

    /**
     * The tap time is recorded after every click. Taps at 1000 ms and 1150 ms trigger a scroll to
     * top (gap of 150 < 200); a next tap at 1400 ms does not (gap of 250).
     */
    private class DoubleClickListener(private val fragment: ObmHomeFragment) : View.OnClickListener {
        private var lastDoubleTapTime: Long = 0
        override fun onClick(v: View) {
            if (System.currentTimeMillis() - lastDoubleTapTime < 200) {
                fragment.scrollToTopAndRefresh(false)
            }
            lastDoubleTapTime = System.currentTimeMillis()
        }
    }
}
