package com.valsaro.beishop.home.home.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.AutoLoadMoreListView
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.valsaro.minebex.account.AccountManager
import com.valsaro.minebex.analyse.PageListener
import com.valsaro.minebex.analyse.RecyclerExposureTracker
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.minebex.utils.TimeUtils
import com.valsaro.minebex.views.BackToTopButton
import com.valsaro.minebex.views.EmptyView
import com.valsaro.beishop.bdbase.ActionChain
import com.valsaro.beishop.bdbase.BdBaseFragment
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.bdmessage.request.OrderNotPayInfoRequest
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.bdbase.model.BdCurrentAtmosphereModel
import com.valsaro.beishop.bdbase.tutor.TutorFloatView
import com.valsaro.beishop.home.home.SalePipeDataListener
import com.valsaro.beishop.home.home.SalePipeManager
import com.valsaro.beishop.home.home.SalePipeModel
import com.valsaro.beishop.home.home.adapter.HomeListAdapter
import com.valsaro.beishop.home.home.category.CategoryEmpty
import com.valsaro.beishop.home.home.dialog.LossUserDialog
import com.valsaro.beishop.home.home.dialog.LostShopKeeperDialog
import com.valsaro.beishop.home.home.dialog.RedCouponDialog
import com.valsaro.beishop.home.home.homedialog.HomeDialogManager
import com.valsaro.beishop.home.home.homedialog.action.ImageDialogPopup
import com.valsaro.beishop.home.home.homedialog.holder.DialogModelHolderA
import com.valsaro.beishop.home.home.homedialog.holder.DialogModelHolderB
import com.valsaro.beishop.home.home.homedialog.holder.DialogModelHolderC
import com.valsaro.beishop.home.home.homedialog.holder.DialogModelHolderE
import com.valsaro.beishop.home.home.homedialog.holder.DialogModelHolderF
import com.valsaro.beishop.home.home.homedialog.holder.DialogModelHolderG
import com.valsaro.beishop.home.home.homedialog.model.HomeDialogModel
import com.valsaro.beishop.home.home.model.HomePdtList
import com.valsaro.beishop.home.home.model.SceneInfov4Model
import com.valsaro.beishop.home.home.model.TimeSlotModel
import com.valsaro.beishop.home.home.view.*
import de.greenrobot.event.EventBus

/**
 * 首页第一个tab: the header (time slots, atmosphere, scene blocks v1/v3/v4/v5, free-get) over the
 * paged feed of beidian.mart.home.v1. Each good page is cached, and a failed load falls back to
 * the cache (PageResponseListener).
 */
class HomeFirstPageFragment : BdBaseFragment() {
    lateinit var listAdapter: HomeListAdapter
    lateinit var gridLayoutManager: HomeGridLayoutManager
    lateinit var pullRefreshView: PullToRefreshRecyclerView
    lateinit var backToTopButton: BackToTopButton
    lateinit var headerContainer: LinearLayout
    lateinit var roundCornerLayout: View
    lateinit var contentView: View
    lateinit var newSceneInfoView: NewSceneInfoView
    lateinit var freeGetView: FreeGetView
    var sceneInfoV5View: SceneInfoV5View? = null
    private lateinit var sceneInfoV4View: SceneInfoV4View
    private lateinit var atmosphereView: HomeCurrentAtmosphereView
    private lateinit var timeSlotStrip: PagerSlidingTimeSlotTabStrip
    private lateinit var loader: HomeFirstPageFragmentLoader
    private lateinit var tutorFloatView: TutorFloatView

    /** The page number of the last response: 1 ends a pull refresh, others a load-more. */
    var listMode = 0
    var loadCount = 0
    val timeSlots = ArrayList<TimeSlotModel>()
    /**
     * 0 until a tab is chosen or data arrives; getSelectedTimeSlot returns null when no slot has
     * this id.
     */
    var selectedTimeSlotId = 0
    lateinit var homeDialogManager: SalePipeManager
    var needCheckNotPayInfo = true

    /** Live sale counts pushed over IM update the matching products in place. */
    val saleListener = object : SalePipeDataListener {
        override fun onDataChanged(modelList: ArrayList<SalePipeModel>) {
            listAdapter.items.forEachIndexed { index, item ->
                modelList.firstOrNull { it.iid == item.mIId }?.let {
                    item.soldNum = it.saleNum
                    listAdapter.notifyItemChanged(index + if (listAdapter.hasHeader()) 1 else 0)
                }
            }
        }
    }

    /** The exposure tracker; data that arrives before it exists waits in pendingTask. */
    var showListener: RecyclerExposureTracker? = null
    var pendingTask: Runnable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = FrameLayout(context)
        pullRefreshView = PullToRefreshRecyclerView(context)
        // In these layout params -1 is MATCH_PARENT and -2 is WRAP_CONTENT. Later children draw on
        // top, so the empty view covers the list, and the button and tutor sit over both.
        root.addView(pullRefreshView, FrameLayout.LayoutParams(-1, -1))
        val emptyView = EmptyView(context)
        root.addView(emptyView, FrameLayout.LayoutParams(-1, -1))
        backToTopButton = BackToTopButton(context)
        root.addView(backToTopButton, FrameLayout.LayoutParams(-2, -2, android.view.Gravity.END or android.view.Gravity.BOTTOM))
        tutorFloatView = TutorFloatView(context)
        root.addView(tutorFloatView, FrameLayout.LayoutParams(-1, -2, android.view.Gravity.BOTTOM))

        // Header parts stack from top to bottom in the order they are added.
        val header = LinearLayout(context)
        header.orientation = LinearLayout.VERTICAL
        timeSlotStrip = PagerSlidingTimeSlotTabStrip(context)
        header.addView(timeSlotStrip)
        atmosphereView = HomeCurrentAtmosphereView(context)
        header.addView(atmosphereView)
        newSceneInfoView = NewSceneInfoView(context)
        header.addView(newSceneInfoView)
        val content = FrameLayout(context)
        headerContainer = LinearLayout(context)
        val round = FrameLayout(context)
        round.addView(headerContainer)
        content.addView(round)
        roundCornerLayout = round
        contentView = content
        header.addView(content)
        sceneInfoV4View = SceneInfoV4View(context)
        header.addView(sceneInfoV4View)
        sceneInfoV5View = SceneInfoV5View(context)
        header.addView(sceneInfoV5View)
        freeGetView = FreeGetView(context)
        header.addView(freeGetView)

        listAdapter = HomeListAdapter(this, HomeListAdapter.Type.TYPE_HOME_LIST, "首页")
        listAdapter.setHeaderView(header)
        // Two spans per row.
        gridLayoutManager = HomeGridLayoutManager(context, 2)
        val recyclerView: RecyclerView = pullRefreshView.refreshableView
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = listAdapter
        // The loader needs the refresh and empty views, so it is made after them. Load-more asks
        // it whether further pages exist.
        loader = HomeFirstPageFragmentLoader(this, pullRefreshView, emptyView)
        listAdapter.setLoadMoreHelper(object : AutoLoadMoreListView.OnLoadMoreHelper() {
            override fun canLoadMore() = loader.hasMore

            // false loads the next page; true starts again from page 1.
            override fun onLoadMore() = loader.load(false)
        })
        pullRefreshView.setOnRefreshListener(PullRefreshListener(loader))
        timeSlotStrip.setTabTopBackground(com.valsaro.beishop.home.R.drawable.shape_home_first_pagersliding_time_selected_bg)
        timeSlotStrip.setTabSelectedListener(object : PagerSlidingTimeSlotTabStrip.TabSelectedListener {
            override fun onTabSelected(position: Int, view: View?) {
                // Switching slot reloads from page 1 under the new id, behind a loading dialog.
                selectedTimeSlotId = timeSlots[position].mTimeSlotId
                showLoadingDialog()
                loader.load(true)
            }
        })
        homeDialogManager = SalePipeManager(context)
        // Stays loading until onHomeDataPrepared hides it.
        emptyView.showLoading()
        // Guarded because registering the same subscriber twice throws; onDestroyView unregisters,
        // so a recreated view registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return root
    }

    override fun onFirstLoadData() {
        super.onFirstLoadData()
        loader.load(true)
    }

    override fun onPageAppear() {
        super.onPageAppear()
        // Unpaid orders are checked once per visit; the home pop-ups follow (OrderNotPayListener).
        if (needCheckNotPayInfo && AccountManager.hasSession()) {
            val request = OrderNotPayInfoRequest()
            request.setRequestListener(OrderNotPayListener(this))
            addRequestToQueue(request)
        }
    }

    /**
     * Each call builds a new tracker and then applies any marking that came in before it existed,
     * once.
     */
    override fun getPageListener(): MutableList<PageListener> {
        val listeners = ArrayList<PageListener>()
        val tracker = RecyclerExposureTracker(pullRefreshView)
        tracker.setExtraParams(hashMapOf("router" to "obm/mart/home", "tab" to "首页"))
        showListener = tracker
        listeners.add(tracker)
        listeners.addAll(listAdapter.trackedBrands)
        pendingTask?.run()
        pendingTask = null
        return listeners
    }

    /** Reloads page 1, which carries the header's scene and ad blocks with the feed. */
    fun loadAds() {
        loader.load(true)
    }

    fun requestPushInfo() {
        HomeDialogManager().requestPopups()
    }

    fun getSelectedTimeSlot(): TimeSlotModel? = timeSlots.firstOrNull { it.mTimeSlotId == selectedTimeSlotId }

    /**
     * Only one page is cached; each call replaces the previous one.
     */
    fun cacheHomeData(json: String?) {
        PreferenceUtils.putString(activity, CACHE_KEY, json)
    }

    fun readCachedData(): String? = PreferenceUtils.getString(activity, CACHE_KEY)

    fun onHomeDataPrepared() {
        loader.emptyView.visibility = View.GONE
        timeSlotStrip.setTimeSlots(timeSlots)
        timeSlotStrip.notifyDataSetChanged()
        timeSlotStrip.selectTab(timeSlots.indexOfFirst { it.mTimeSlotId == selectedTimeSlotId })
        // The strip is hidden when there are no slots.
        timeSlotStrip.visibility = if (timeSlots.isEmpty()) View.GONE else View.VISIBLE
    }

    /** Hands the page's items to the exposure tracker under the page's track data. */
    fun applyHomeData(data: HomePdtList) {
        showListener?.markItems(data.mPage == 1, data.mPageTrackData, data.list)
    }

    fun showAtmosphere(model: BdCurrentAtmosphereModel?) {
        if (model == null) {
            atmosphereView.visibility = View.GONE
        } else {
            atmosphereView.visibility = View.VISIBLE
            atmosphereView.bindModel(model)
        }
    }

    /** 豆腐块v4: left block (countdown and two items) and up to four right blocks. */
    fun bindSceneInfo(model: SceneInfov4Model?) {
        val view = sceneInfoV4View
        val left = model?.leftBlock
        // Without a left block the whole v4 section is hidden, even when right blocks exist.
        if (left == null) {
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        view.titleIcon.loadImgByUrl(left.titleImg?.url)
        view.subTitleView.text = left.label?.name
        view.descView.text = left.desc?.name
        ImageLoader.with(activity).load(left.bgImg).listener(LeftBlockImageLoader(view, left)).fetch()
        view.findCachedView(com.valsaro.beishop.home.R.id.ll_left_container)?.setOnClickListener(LeftBlockClickListener(left.target, view, left))
        // A null list becomes empty, so no countdown starts; the tick listener gets the whole
        // list.
        val countDowns: MutableList<Long?> = left.countDownList?.toMutableList() ?: ArrayList()
        view.count_down_view.setOnCountingTimerListener(CountDownTickListener(countDowns, view))
        // Values are in milliseconds and passed on in seconds (90000 becomes 90). The first entry
        // still counting down is started.
        countDowns.firstOrNull { it != null && TimeUtils.isCountingDown(it / 1000) }?.let { view.count_down_view.startCountdown(it / 1000) }
        // When an item is missing at this index its views are left as they were.
        left.items?.getOrNull(0)?.let {
            view.firstItemImage.loadImgByUrl(it.img)
            view.firstItemPrice.text = it.price?.name
            view.firstItemDesc.text = it.priceDesc?.name
            view.firstItemImage.setOnClickListener(LeftItemClickListener(it, view, left))
        }
        left.items?.getOrNull(1)?.let {
            view.secondItemImage.loadImgByUrl(it.img)
            view.secondItemPrice.text = it.price?.name
            view.secondItemDesc.text = it.priceDesc?.name
            view.secondItemImage.setOnClickListener(RightItemClickListener(it, view, left))
        }
        // A null right block becomes empty, which hides the right container.
        val right = model.rightBlock.orEmpty()
        val titles = listOf(view.rightTitle1, view.rightTitle2, view.rightTitle3, view.rightTitle4)
        val images = listOf(view.rightImage1, view.rightImage2, view.rightImage3, view.rightImage4)
        val prices = listOf(view.rightPrice1, view.rightPrice2, view.rightPrice3, view.rightPrice4)
        view.rightContainer.visibility = if (right.isEmpty()) View.GONE else View.VISIBLE
        // At most four blocks, one per fixed slot; the index chooses both the background loader
        // and the click listener.
        right.take(4).forEachIndexed { i, block ->
            titles[i].text = block.title?.name
            prices[i].text = block.price?.name
            view.loadImage(images[i], block.img)
            val background = when (i) {
                0 -> RightBlock1ImageLoader(block, view)
                1 -> RightBlock2ImageLoader(block, view)
                2 -> RightBlock3ImageLoader(block, view)
                else -> RightBlock4ImageLoader(block, view)
            }
            ImageLoader.with(activity).load(block.bgImg).listener(background).fetch()
            images[i].setOnClickListener(when (i) {
                0 -> MiddleTopClickListener(block.target, block, view)
                1 -> MiddleBottomClickListener(block.target, block, view)
                2 -> RightTopClickListener(block.target, block, view)
                else -> RightBottomClickListener(block.target, block, view)
            })
        }
    }

    // Home pop-ups queued by HomeDialogManager: each one shown is recorded for its interval, and
    // the chain moves on when it closes.
    fun onEventMainThread(event: DialogModelHolderA) = showPopup(event.model, RedCouponDialog(requireActivity(), event.model.mCouponInfo))

    /**
     * B and G open a target page instead of a dialog, so the chain moves on at once.
     */
    fun onEventMainThread(event: DialogModelHolderB) = openPopupTarget(event.model, event.model.mDoubleCommissionInfo?.target)

    fun onEventMainThread(event: DialogModelHolderC) = showPopup(event.model, LostShopKeeperDialog(requireActivity(), event.model.mFansCouponInfo))

    /**
     * E is a popup window, not a Dialog, centred over the list.
     */
    fun onEventMainThread(event: DialogModelHolderE) {
        HomeDialogManager.markShown(event.model)
        val popup = ImageDialogPopup(requireActivity(), event.model.mImageInfo)
        // The chain moves on only when this closes.
        popup.setOnDismissListener { ActionChain.getInstance().next() }
        popup.showAtLocation(pullRefreshView, android.view.Gravity.CENTER, 0, 0)
    }

    fun onEventMainThread(event: DialogModelHolderF) = showPopup(event.model, LossUserDialog(requireActivity(), event.model.mRebuyInfo))

    fun onEventMainThread(event: DialogModelHolderG) = openPopupTarget(event.model, event.model.mWeexInfo?.url)

    /** The tutor step (TutorAction): the float fetches and shows the tutor. */
    fun onEventMainThread(event: CategoryEmpty) {
        // Nothing waits to close here, so the chain moves on right away.
        tutorFloatView.onApproved()
        ActionChain.getInstance().next()
    }

    private fun showPopup(model: HomeDialogModel, dialog: Dialog) {
        // Recorded as shown before display; the next pop-up comes only after this dialog is
        // dismissed.
        HomeDialogManager.markShown(model)
        dialog.setOnDismissListener { ActionChain.getInstance().next() }
        dialog.show()
    }

    private fun openPopupTarget(model: HomeDialogModel, target: String?) {
        HomeDialogManager.markShown(model)
        UrlRouter.open(activity, target)
        // Moves on right after opening the target, not when the opened page closes.
        ActionChain.getInstance().next()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the register in onCreateView.
        EventBus.getDefault().unregister(this)
        sceneInfoV4View.refreshCountDown()
        // Stops the timer so it does not keep ticking after the view is gone.
        newSceneInfoView.countDownTimer?.cancel()
        SalePipeManager.unregister()
    }

    companion object {
        /**
         * One key, so only one cached page exists at a time.
         */
        private const val CACHE_KEY = "home_first_page_data"
    }
}
