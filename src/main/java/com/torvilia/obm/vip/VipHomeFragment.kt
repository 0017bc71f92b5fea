/*
 * Builds a scrollable member-center screen. Its pull-to-refresh list has one header view that
 * stacks several holders, and a top bar fades in as the list scrolls. loadData asks the presenter
 * for home data, an ad prefetch and user info. The presenter answers through onDataLoaded,
 * onFinished and onLoadFailed, while ad lists arrive as EventBus events that are routed to holders
 * by ad id. Some events trigger a reload through the refresh header; others set needRefresh so
 * that the next onResume reloads.
 */
package com.torvilia.obm.vip

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvilia.obm.dialogqueue.DialogQueueManager
import com.torvilia.obm.vip.adapter.VipHomeAdapter
import com.torvilia.obm.vip.constants.VipConstants
import com.torvilia.obm.vip.holder.AdModuleHolder
import com.torvilia.obm.vip.holder.HotSpotAdHolder2
import com.torvilia.obm.vip.holder.IconAdHolder
import com.torvilia.obm.vip.holder.LoopAdHolder
import com.torvilia.obm.vip.holder.UpgradeHolder
import com.torvilia.obm.vip.holder.VipHeaderHolder
import com.torvilia.obm.vip.home.VipHomePresenter
import com.torvilia.obm.vip.model.VipModel
import com.valsaro.minebex.account.AccountManager
import com.valsaro.minebex.ad.AdsPageList
import com.valsaro.minebex.analyse.annotation.TrackingConfig
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.beishop.bdbase.BdBaseFragment
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.event.KeyValueEvent
import com.valsaro.beishop.bdbase.event.ResultEvent
import com.valsaro.beishop.bdbase.view.pullzoom.PullZoomRecyclerView
import com.valsaro.beishop.bdbase.view.pullzoom.PullZoomRefreshBase
import de.greenrobot.event.EventBus

@TrackingConfig(name = "会员中心")
class VipHomeFragment : BdBaseFragment(), VipHomePresenter.VipHomeView,
    PullZoomRefreshBase.OnHeaderScrollListener {

    private lateinit var pullToRefresh: PullZoomRecyclerView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: VipHomeAdapter
    private lateinit var headLayout: LinearLayout

    private lateinit var topBarContainer: View

    private lateinit var avatar: ImageView
    private lateinit var nickName: TextView
    private lateinit var tagContainer: ViewGroup

    private lateinit var controller: VipHomePresenter

    /**
     * Each holder is created once in onCreateView and is null before that, so every later use goes
     * through a safe call.
     */
    private var topCard: VipHeaderHolder? = null
    private var upgrade: UpgradeHolder? = null
    private var account: IconAdHolder? = null
    private var sign: LoopAdHolder? = null
    private var banner: HotSpotAdHolder2? = null
    private var free: AdModuleHolder? = null
    private var secondBanner: HotSpotAdHolder2? = null

    private lateinit var mObmDialogQueueManager: DialogQueueManager
    /**
     * Measured once in onCreateView and reused to pad the top bar, the header card content and the
     * pull header, so none of them sit under the status bar.
     */
    private var statusBarHeight = 0

    /**
     * Running sum of vertical scroll deltas in pixels, used only to fade the top bar. It is reset
     * to 0 when the list is back at the top or is scrolled there by code.
     */
    private var scrollY = 0
    /**
     * Set by events and consumed in onResume. onFinished also clears it, so a reload that just
     * completed is not repeated on resume.
     */
    private var needRefresh = false

    /**
     * Queues dialogs only when the fragment still has a context and a session exists; otherwise it
     * does nothing.
     */
    private fun showVipDialog() {
        context?.let {
            if (AccountManager.hasSession()) {
                mObmDialogQueueManager.loadDialogQueue(it, "vip", 19)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mFragmentView = inflater.inflate(R.layout.fragment_vip_home, container, false)
        controller = VipHomePresenter(this)
        mObmDialogQueueManager = DialogQueueManager()
        // This registration is paired with unregister in onDestroyView, so each view creation
        // registers exactly once.
        EventBus.getDefault().register(this)

        statusBarHeight = CommonUtil.getStatusBarHeight(activity)
        topBarContainer = findViewById(R.id.top_bar_container)
        // The bar is 44 dp plus the status bar tall, and the top padding pushes its content below
        // the status bar.
        topBarContainer.layoutParams.height =
            statusBarHeight + CommonUtil.dpToPxAppContext(44f)
        topBarContainer.setPadding(0, statusBarHeight, 0, 0)

        avatar = findViewById(R.id.avatar) as ImageView
        nickName = findViewById(R.id.nick_name) as TextView
        tagContainer = findViewById(R.id.tag_container) as ViewGroup
        pullToRefresh = findViewById(R.id.pull_to_refresh) as PullZoomRecyclerView

        pullToRefresh.run {
            isFocusableInTouchMode = true
            isFocusable = true
            headerLayout.setAnimationDrawable(R.drawable.ic_ptr_load_dark)
            headerLayout.setMarginTop(statusBarHeight)
            setHeaderScrollListener(this@VipHomeFragment)
        }
        recyclerView = pullToRefresh.refreshableView
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Single container for all header holders. It is given to the adapter as its header view,
        // so it scrolls with the list.
        headLayout = LinearLayout(context).apply {
            setPadding(
                0, 0, 0,
                CommonUtil.dpToPxAppContext(12f)
            )
            orientation = LinearLayout.VERTICAL
        }
        adapter = VipHomeAdapter(requireContext())
        adapter.setHeaderView(headLayout)
        recyclerView.adapter = adapter

        headLayout.run {
            removeAllViews()

            topCard = VipHeaderHolder(this@VipHomeFragment.context, this).apply {
                contentContainer.setPadding(0, statusBarHeight, 0, 0)
            }
            account = IconAdHolder(this@VipHomeFragment.context, this)
            upgrade = UpgradeHolder(this@VipHomeFragment.context, this)
            sign = LoopAdHolder(this@VipHomeFragment.context, this)
            banner = HotSpotAdHolder2(this@VipHomeFragment.context, this).apply {
                position = 2
            }
            free = AdModuleHolder(this@VipHomeFragment.context, this)
            secondBanner = HotSpotAdHolder2(this@VipHomeFragment.context, this).apply {
                position = 3
            }
            // The on-screen order comes from these addView calls, not from the order in which the
            // holders were built above.
            addView(topCard?.itemView)
            addView(account?.itemView)
            addView(banner?.itemView)
            addView(upgrade?.itemView)
            addView(sign?.itemView)
            addView(free?.itemView)
            addView(secondBanner?.itemView)
        }

        // The top card's container is the view that zooms when pulled. Its fixed height is set
        // later from loaded data in onDataLoaded.
        pullToRefresh.setZoomView(topCard?.container)
        pullToRefresh.setNeedFix(true)
        pullToRefresh.setOnRefreshListener(RefreshListener<RecyclerView>(this))
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollY += dy
                // When the list cannot scroll up it is at the top, so the sum is forced to 0 to
                // drop any drift left over from summed deltas.
                if (!recyclerView.canScrollVertically(-1)) {
                    scrollY = 0
                }
                if (scrollY > 0) {
                    // Alpha rises linearly over the first 38 dp of scroll. On a screen where that
                    // is 114 px, a scrollY of 57 gives 0.5, and 114 or more gives 1.
                    val alpha = (scrollY.toFloat() / CommonUtil.dpToPxAppContext(38f)).coerceAtLeast(0f).coerceAtMost(1f)
                    topBarContainer.alpha = alpha
                } else {
                    topBarContainer.alpha = 0f
                }
            }
        })

        loadData()

        return mFragmentView
    }

    /**
     * Called from onCreateView, the pull refresh listener and onResume when needRefresh is set. It
     * only fires requests; results come back through the view callbacks and ad events.
     */
    private fun loadData() {
        controller.requestHome()
        VipHomePresenter.prefetchAds()
        controller.requestUserInfo()

        showVipDialog()
    }

    override fun onDataLoaded(data: VipModel.Data?) {
        // Turns the fixed zoom height back on after onLoadFailed turned it off.
        pullToRefresh.setNeedFix(true)

        topCard?.let {
            // Header images are drawn at the screen width minus 32 dp, so each image adds its own
            // height scaled to that width.
            val imageWidth = CommonUtil.getScreenWidth(context) - CommonUtil.dpToPxAppContext(32f)
            var height = CommonUtil.dpToPxAppContext(102f)
            // Only an image with a positive width and height is used, which avoids dividing by
            // zero. With integer math, an imageWidth of 984 px and a 750 by 300 image add 300 *
            // 984 / 750 = 393 px to the 102 dp base.
            data?.cardArea?.backgroundImage?.let { image ->
                if (image.width > 0 && image.height > 0) {
                    image
                } else {
                    null
                }
            }?.let { image ->
                height += (image.height * imageWidth / image.width)
            }
            // The top level image adds its scaled height the same way, on top of the card image.
            data?.topLevelArea?.backgroundImage?.let { image ->
                if (image.width > 0 && image.height > 0) {
                    image
                } else {
                    null
                }
            }?.let { image ->
                height += (imageWidth * image.height / image.width)
            }
            // The account area adds 134 dp only when it is present. The final zoom height also
            // includes the status bar, which matches the top padding given to the card content.
            val accountHeaderHeight = data?.accountArea?.let {
                height + CommonUtil.dpToPxAppContext(134f)
            } ?: height

            pullToRefresh.setFixZoomViewHeight(statusBarHeight + accountHeaderHeight)
            it.bind(data)
        }

        // Plain let is used so that a missing user area reaches the null branch and hides the top
        // bar.
        data?.userArea.let {
            if (it == null) {
                topBarContainer.visibility = View.GONE
            } else {
                topBarContainer.visibility = View.VISIBLE

                ImageLoader.with(context)
                    .load(it.avatar)
                    .circleCrop()
                    .into(avatar)

                BeidianUtils.setTextOrHide(nickName, it.nickName)

                // Tags are rebuilt from scratch on each load, so repeated loads do not stack old
                // tags.
                tagContainer.removeAllViews()
                // A tag is skipped unless it has a positive width, a positive height and a
                // non-empty url.
                it.labelTags?.forEach { icon ->
                    if (icon.width > 0
                        && icon.height > 0
                        && !icon.url.isNullOrEmpty()
                    ) {
                        val view = LayoutInflater.from(context).inflate(
                            R.layout.vip_home_user_area_tag_item,
                            tagContainer,
                            false
                        )
                        val tagImage = view.findViewById<ImageView>(R.id.tag_image)
                        tagImage.layoutParams.height = CommonUtil.dpToPxAppContext(12f)
                        // Keeps the icon's aspect ratio at a 12 dp height. At 36 px tall, a 60 by
                        // 20 icon becomes 36 * 60 / 20 = 108 px wide.
                        tagImage.layoutParams.width = tagImage.layoutParams.height * icon.width / icon.height
                        ImageLoader.with(context).load(icon.url).into(tagImage)
                        tagImage.setOnClickListener {
                            UrlRouter.open(context, icon.target)
                        }
                        tagContainer.addView(view)
                    }
                }
            }
        }

        // Any exception while reading or parsing the first two colors, such as a list with fewer
        // than two entries, falls back to the fixed pair below.
        val colorInt = try {
            intArrayOf(
                Color.parseColor(data?.backgroundImageColors?.get(0)),
                Color.parseColor(data?.backgroundImageColors?.get(1))
            )
        } catch (e: Exception) {
            intArrayOf(Color.parseColor("#282C36"), Color.parseColor("#111216"))
        }
        // A left-to-right linear gradient between the two colors, used as the top bar background.
        val drawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            orientation = GradientDrawable.Orientation.LEFT_RIGHT
            setGradientCenter(0f, 0f)
            gradientType = GradientDrawable.LINEAR_GRADIENT
            colors = colorInt
        }
        topBarContainer.background = drawable

        upgrade?.bind(data?.upgradeArea)
    }

    /**
     * Stops the refresh indicator and clears needRefresh.
     */
    override fun onFinished() {
        pullToRefresh.onRefreshComplete()
        needRefresh = false
    }

    override fun onLoadFailed() {
        pullToRefresh.setNeedFix(false)
    }

    private class RefreshListener<V : View>(
        private val fragment: VipHomeFragment
    ) : PullZoomRefreshBase.OnRefreshListener<RecyclerView> {

        override fun onRefresh() {
            fragment.loadData()
        }
    }

    /**
     * The isInitialized check avoids touching the lateinit view before onCreateView has set it. A
     * refresh that is already running is left alone.
     */
    fun onEventMainThread(event: ResultEvent) {
        if (event.code == 2
            && this::pullToRefresh.isInitialized
        ) {
            if (pullToRefresh.isRefreshing()) {
                return
            }
            recyclerView.scrollToPosition(0)
            scrollY = 0
            topBarContainer.alpha = 0f
            // 延时一个动画时间，刷新
            pullToRefresh.postDelayed(HeaderResetTask(this), 200L)
        }
    }

    /**
     * Routes each ad list to its holder by adId. Ids not listed here are ignored, and a holder
     * that is not yet built is skipped by the safe call.
     */
    fun onEventMainThread(event: AdsPageList) {
        when (event.adId) {
            2 -> {
                sign?.bind(event.items)
            }
            10 -> {
                account?.bind(event.items)
            }
            27 -> {
                free?.bind(event.items)
            }
            16 -> {
                banner?.bind(event.items)
            }
            17 -> {
                secondBanner?.bind(event.items)
            }
        }
    }

    /**
     * Posted by the ResultEvent handler. It keeps a reference to the fragment and calls
     * setRefreshing on its pull view when it runs.
     */
    private class HeaderResetTask(
        private val fragment: VipHomeFragment
    ) : Runnable {
        override fun run() {
            fragment.pullToRefresh.setRefreshing()
        }
    }

    /**
     * This event and KeyValueEvent only mark the page stale; the reload waits for onResume.
     */
    fun onEventMainThread(event: VipConstants) {
        needRefresh = true
    }

    fun onEventMainThread(event: KeyValueEvent) {
        needRefresh = true
    }

    override fun onResume() {
        super.onResume()
        // Looping in the sign holder is enabled here. onPause and a hide through onHiddenChanged
        // turn it off.
        sign?.loopHolder?.canLoop = true

        // Scrolls to the top and resets the fade before reloading, the same reset the ResultEvent
        // handler does.
        if (needRefresh) {
            recyclerView.scrollToPosition(0)
            scrollY = 0
            topBarContainer.alpha = 0f
            loadData()
            needRefresh = false
        }
    }

    override fun onPause() {
        super.onPause()
        sign?.loopHolder?.canLoop = false
        // The benefit bubble is hidden whenever the page pauses or is hidden.
        topCard?.hideBenefitBubble()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            sign?.loopHolder?.canLoop = true
        } else {
            sign?.loopHolder?.canLoop = false
            topCard?.hideBenefitBubble()
        }
    }

    /**
     * Ends the event subscription and disposes the dialog queue created in onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        mObmDialogQueueManager.dispose()
    }
}
