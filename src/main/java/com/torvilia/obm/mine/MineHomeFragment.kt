/*
 * Builds the personal-center screen: a pull-to-zoom RecyclerView whose only header is a vertical
 * LinearLayout stacking user, hotspot ad, account, order and service modules. MineHomePresenter
 * reports back through showHomeData and onLoadComplete, while ad lists arrive over EventBus and
 * are routed to modules by type code. Account and user events only set a flag, and the next
 * onResume reloads through refreshData, the same entry used at creation and by pull-to-refresh. A
 * top bar background fades in once scrolling passes 44dp. EventBus registration in onCreateView is
 * paired with unregistering in onDestroyView.
 */
package com.torvilia.obm.mine

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvilia.obm.mine.home.MineHomePresenter
import com.torvilia.obm.mine.adpater.MineHomeAdapter
import com.torvilia.obm.mine.model.MineModel
import com.torvilia.obm.mine.module.AccountAreaModule
import com.torvilia.obm.mine.module.HotspotAdModule
import com.torvilia.obm.mine.module.OrderAreaModule
import com.torvilia.obm.mine.module.ServiceModule
import com.torvilia.obm.mine.module.UserAreaModule
import com.torvilia.obm.dialogqueue.DialogQueueManager
import com.valsaro.minebex.analyse.annotation.TrackingConfig
import com.valsaro.minebex.ad.AdsPageList
import com.valsaro.minebex.account.AccountManager
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.beishop.bdbase.BdBaseFragment
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.event.ResultEvent
import com.valsaro.beishop.bdbase.event.KeyValueEvent
import com.valsaro.beishop.bdbase.extension.eventClick
import com.valsaro.beishop.bdbase.model.BdUserInfo
import com.valsaro.beishop.bdbase.view.pullzoom.PullZoomRecyclerView
import com.valsaro.beishop.bdbase.view.pullzoom.PullZoomRefreshBase
import com.valsaro.beishop.mine.R
import de.greenrobot.event.EventBus

@TrackingConfig(name = "个人中心")
class MineHomeFragment : BdBaseFragment(), MineHomePresenter.MineHomeView,
    PullZoomRefreshBase.OnHeaderScrollListener {

    private lateinit var pullToRefresh: PullZoomRecyclerView
    private lateinit var recyclerView: RecyclerView
    private lateinit var settingView: View
    private lateinit var messageView: View
    private lateinit var topBar: View
    /**
     * Starts transparent; only its alpha changes with scrolling, while topBar itself keeps full
     * opacity.
     */
    private lateinit var topBarBg: View

    /**
     * The adapter's single header; module views sit in it in the order they are added, not the
     * order they are built.
     */
    private lateinit var headLayout: LinearLayout
    private lateinit var adapter: MineHomeAdapter
    private lateinit var controller: MineHomePresenter
    private lateinit var dialogQueueManager: DialogQueueManager

    // 模块
    private var userArea: UserAreaModule? = null
    /**
     * Both hotspots share HotspotAdModule and differ only by adPosition 1 or 2; this one is filled
     * by ad type 15, bottomHotspot by type 22.
     */
    private var topHotspot: HotspotAdModule? = null
    private var bottomHotspot: HotspotAdModule? = null
    private var accountArea: AccountAreaModule? = null
    private var orderArea: OrderAreaModule? = null
    private var serviceArea: ServiceModule? = null

    // 顶部工具栏滚动
    private var statusBarHeight: Int = 0
    /**
     * A running sum of scroll deltas, not a measured offset; reset to 0 whenever the list reaches
     * its top and on a scroll-to-top event.
     */
    private var scrollY: Int = 0

    // Set by account/user events, consumed on the next resume
    private var needsRefresh = false

    // 页面首次显示控制
    private var isFirstResume = true

    /**
     * Every lateinit field is assigned here before refreshData runs, since presenter callbacks
     * read messageView, pullToRefresh and the modules.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mFragmentView = inflater.inflate(R.layout.fragment_mine_home, container, false)
        controller = MineHomePresenter(this)
        dialogQueueManager = DialogQueueManager()
        EventBus.getDefault().register(this)

        // Initialize Top Bar
        topBar = findViewById(R.id.top_bar)
        topBarBg = findViewById(R.id.top_bar_bg)
        statusBarHeight = CommonUtil.getStatusBarHeight(activity)
        // Bar height is status bar plus 44dp; with a 24px status bar at density 2 that gives 24 +
        // 88 = 112px for both bar views.
        topBar.layoutParams.height = statusBarHeight + CommonUtil.dpToPxAppContext(44f)
        topBarBg.layoutParams.height = statusBarHeight + CommonUtil.dpToPxAppContext(44f)
        topBarBg.alpha = 0f

        // Initialize Icons
        settingView = findViewById(R.id.mine_setting)
        settingView.setOnClickListener(SettingClickListener(this))

        messageView = findViewById(R.id.mine_message)

        // Initialize RecyclerView
        pullToRefresh = findViewById(R.id.pull_to_refresh) as PullZoomRecyclerView
        pullToRefresh.isFocusableInTouchMode = true
        pullToRefresh.isFocusable = true
        pullToRefresh.headerLayout.setAnimationDrawable(R.drawable.ic_ptr_load_dark)
        // The refresh header is pushed down by the same bar height so the spinner appears below
        // the top bar.
        pullToRefresh.headerLayout.setMarginTop(statusBarHeight + CommonUtil.dpToPxAppContext(44f))
        pullToRefresh.setHeaderScrollListener(this)

        recyclerView = pullToRefresh.getRefreshableView()
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager

        // Inject Modules
        headLayout = LinearLayout(context)
        headLayout.setPadding(0, 0, 0, CommonUtil.dpToPxAppContext(12f))
        headLayout.orientation = LinearLayout.VERTICAL

        adapter = MineHomeAdapter(context)
        adapter.setHeaderView(headLayout)
        recyclerView.adapter = adapter

        headLayout.removeAllViews()
        userArea = UserAreaModule(context, headLayout)
        // User content is padded 52dp below the status bar, 8dp more than the bar, keeping its
        // existing bottom padding.
        userArea?.contentContainer?.setPadding(0, statusBarHeight + CommonUtil.dpToPxAppContext(52f), 0, userArea?.contentContainer?.paddingBottom!!)
        
        topHotspot = HotspotAdModule(context, headLayout)
        topHotspot?.adPosition = 1
        
        bottomHotspot = HotspotAdModule(context, headLayout)
        bottomHotspot?.adPosition = 2

        accountArea = AccountAreaModule(context, headLayout)
        orderArea = OrderAreaModule(context, headLayout)
        serviceArea = ServiceModule(context, headLayout)

        // Final order is user, top hotspot, account, order, service, then bottom hotspot, even
        // though bottomHotspot is built earlier.
        headLayout.addView(userArea?.itemView)
        headLayout.addView(topHotspot?.itemView)
        headLayout.addView(accountArea?.itemView)
        headLayout.addView(orderArea?.itemView)
        headLayout.addView(serviceArea?.itemView)
        headLayout.addView(bottomHotspot?.itemView)

        // Setup Pull to Refresh
        pullToRefresh.setZoomView(userArea?.container)
        pullToRefresh.setOnRefreshListener(RefreshListener<RecyclerView?>(this))
        
        // Add Scroll Listener for Top Bar Alpha
        recyclerView.addOnScrollListener(HeaderScrollListener(this))

        // Trigger Data Fetch
        refreshData()

        // Posted so the header offset reset runs after the view has been attached and laid out.
        pullToRefresh.post(InitialRefreshRunnable(this))

        return mFragmentView
    }

    /**
     * Each call reloads home data, user info and ads, and also re-queues the mine dialogs.
     */
    private fun refreshData() {
        controller.loadHome()
        MineHomePresenter.preloadAds()
        controller.loadUserInfo()
        showMineDialogs()
    }

    private fun showMineDialogs() {
        // Dialogs are queued only when a context exists and an account session is active.
        if (context != null && AccountManager.hasSession()) {
            dialogQueueManager.loadDialogQueue(
                context!!,
                "mine",
                21
            )
        }
    }

    /**
     * Ends the spinner whether the refresh came from a user pull or from ScrollToTopRunnable.
     */
    override fun onLoadComplete() {
        pullToRefresh.onRefreshComplete()
    }

    // EventBus Callbacks
    fun onEventMainThread(adEntry: AdsPageList) {
        // Types 9, 15 and 22 go to the service area, top hotspot and bottom hotspot; any other
        // type is ignored.
        when (adEntry.type) {
            9 -> {
                serviceArea?.updateModel(adEntry.data)
            }
            15 -> {
                topHotspot?.updateModel(adEntry.data)
            }
            22 -> {
                bottomHotspot?.updateModel(adEntry.data)
            }
        }
    }

    fun onEventMainThread(event: ResultEvent) {
        // Code 3 jumps to the top and starts a refresh 200ms later; it is skipped before the view
        // exists or while a refresh is already running.
        if (event.code == 3) {
            if (!this::pullToRefresh.isInitialized) return
            if (!pullToRefresh.isRefreshing()) {
                recyclerView.scrollToPosition(0)
                // scrollY is reset by hand to match the jump, so the bar fade restarts from
                // transparent.
                scrollY = 0
                topBarBg.alpha = 0f
                pullToRefresh.postDelayed(ScrollToTopRunnable(this), 200)
            }
        }
    }

    fun onEventMainThread(event: KeyValueEvent) {
        // Only flags a reload, so several events while the screen is hidden lead to a single
        // refreshData on the next resume.
        needsRefresh = true
    }

    fun onEventMainThread(event: BdUserInfo) {
        needsRefresh = true
    }

    override fun onResume() {
        super.onResume()

        if (isFirstResume) {
            isFirstResume = false
        }

        if (needsRefresh) {
            // The flag is cleared after the reload so later resumes do not reload again without a
            // new event.
            refreshData()
            needsRefresh = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the registration made in onCreateView; dispose releases the dialog queue created
        // there.
        EventBus.getDefault().unregister(this)
        dialogQueueManager.dispose()
    }

    /**
     * The message icon shows only when messageTarget is non-empty; null data hides it and passes
     * null to every module.
     */
    override fun showHomeData(data: MineModel.Data?) {
        if (!TextUtils.isEmpty(data?.messageTarget)) {
            messageView.visibility = View.VISIBLE
            // A new listener captures this call's data, so a tap opens the target from the latest
            // load.
            messageView.setOnClickListener(
                MessageClickListener(this, data)
            )
        } else {
            messageView.visibility = View.GONE
        }
        userArea?.updateModel(data?.userArea)
        accountArea?.updateModel(data?.accountArea)
        orderArea?.updateModel(data?.orderArea)
    }

    private class SettingClickListener(private val fragment: MineHomeFragment) : View.OnClickListener {
        override fun onClick(view: View?) {
            // Opens the settings route and then logs a click event.
            UrlRouter.open(fragment.context, "obm://obm/user/setting")
            fragment.eventClick {
                "e_name" to "设置_点击"
            }
        }
    }

    private class MessageClickListener(
        private val fragment: MineHomeFragment,
        private val data: MineModel.Data?
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            UrlRouter.open(fragment.context, data?.messageTarget)
            fragment.eventClick {
                "e_name" to "消息中心_点击"
            }
        }
    }

    private class RefreshListener<V : View?>(private val fragment: MineHomeFragment) :
        PullZoomRefreshBase.OnRefreshListener<RecyclerView> {
        override fun onRefresh() {
            // Pull-down refresh goes through the same refreshData path as creation and resume.
            fragment.refreshData()
        }
    }

    private class InitialRefreshRunnable(private val fragment: MineHomeFragment) : Runnable {
        override fun run() {
            // Resets the pull header to zero offset once layout has happened.
            fragment.pullToRefresh.setHeaderOffset(0)
        }
    }

    private class ScrollToTopRunnable(private val fragment: MineHomeFragment) : Runnable {
        override fun run() {
            // Runs 200ms after the scroll-to-top jump and puts the list into the refreshing state.
            fragment.pullToRefresh.setRefreshing()
        }
    }

    private class HeaderScrollListener(private val fragment: MineHomeFragment) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            fragment.scrollY += dy

            // At the very top the accumulated sum is forced to 0, clearing any drift in the delta
            // total.
            if (!recyclerView.canScrollVertically(-1)) {
                fragment.scrollY = 0
            }

            if (fragment.scrollY > CommonUtil.dpToPxAppContext(44f)) {
                // Fade spans the second 44dp of scrolling; with 44dp = 88px, scrollY 132 gives
                // (132 - 88) / 88 = 0.5, and 176 or more clamps to 1.
                val alpha =
                    (fragment.scrollY - CommonUtil.dpToPxAppContext(44f)) / CommonUtil.dpToPxAppContext(
                        44f
                    ).toFloat()
                fragment.topBarBg.alpha = Math.min(1f, Math.max(0f, alpha))
            } else {
                // Within the first 44dp the background stays fully transparent.
                fragment.topBarBg.alpha = 0f
            }
        }
    }

}
