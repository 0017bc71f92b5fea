/*
 * Hosts a scrolling home screen made of an ad-driven shortcut grid and banner, a tab strip over a
 * ViewPager of MaterialListFragment pages, and a publish button that opens image or video picking.
 * Data arrives through EventBus: MaterialHomeEvent supplies the tab list and entry targets,
 * AdsPageList fills the grid and banner, and ResultEvent triggers a scroll to top and a refresh.
 * Pull-to-refresh posts a MaterialIdEvent and requests both ad types again, and the next
 * MaterialHomeEvent ends the refresh. Picked media comes back through onActivityResult, which
 * hands images to ImageUploader and videos to VideoEditor, with callbacks on MomentPublisher.
 */
package com.torvilia.obm.material.home.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.astuetz.PagerSlidingTabStrip
import com.torvilia.obm.ads.LoopHolder
import com.torvilia.obm.material.R
import com.torvilia.obm.material.home.adapter.MaterialHomeShortcutAdapter
import com.torvilia.obm.material.home.event.MaterialHomeBounds
import com.torvilia.obm.material.home.event.MaterialHomeEvent
import com.torvilia.obm.material.home.event.MaterialIdEvent
import com.torvilia.obm.material.home.event.ScrollToTopEvent
import com.torvilia.obm.material.home.model.MaterialHomeModel
import com.torvilia.obm.view.ObmTitleView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.valsaro.android.ads.AdsFetcher
import com.valsaro.minebex.MinebexApp
import com.valsaro.minebex.ad.AdsPageList
import com.valsaro.minebex.ad.AdsRequestBuilder
import com.valsaro.minebex.analyse.BaseFragmentStateAdapter
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.minebex.analyse.ViewPagerAnalyzer
import com.valsaro.minebex.analyse.annotation.TrackingConfig
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.minebex.utils.NamedPreferenceUtils
import com.valsaro.minebex.utils.StorageUtils
import com.valsaro.beishop.bdbase.BdBaseFragment
import com.valsaro.beishop.bdbase.LoginTypeManager
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.dialog.BdBaseOptionsBottomDialog
import com.valsaro.beishop.bdbase.event.ResultEvent
import com.valsaro.beishop.bdbase.utils.ImageUploader
import com.valsaro.beishop.bdbase.utils.video.VideoEditor
import com.valsaro.beishop.bdbase.view.BdNestedScrollView
import com.valsaro.beishop.bdbase.view.PullToRefreshNestedScrollView
import de.greenrobot.event.EventBus
import java.io.File

@TrackingConfig(name = "素材圈")
class MaterialHomeFragment : BdBaseFragment() {

    private lateinit var mRefreshView: PullToRefreshNestedScrollView
    private var mLoopHolder: LoopHolder? = null
    private lateinit var mBtnPublish: TextView
    /**
     * Tab number read from the arguments or from a ResultEvent; defaults to 1.
     */
    private var mTab: Int = 0
    /**
     * Material id sent with each refresh as MaterialIdEvent and handed to each TabPagerAdapter
     * built afterwards; defaults to 0.
     */
    private var mId: Int = 0
    private var mShortcutAdapter: MaterialHomeShortcutAdapter? = null
    /**
     * Last publish target bound to the publish button; comparing against it keeps the listener
     * from being rebuilt when a MaterialHomeEvent repeats the same target.
     */
    private var mPublishTarget: String? = null
    /**
     * The url query parameter captured when the picker is launched and read back in
     * onActivityResult; it falls back to empty there when never set.
     */
    private var mPublishUrl: String? = null
    private lateinit var mAdapter: TabPagerAdapter
    /**
     * Tabs last applied, compared entry by entry against each incoming model to decide whether the
     * pager must be rebuilt.
     */
    private var mTabs: List<MaterialHomeModel.Tab> = ArrayList()
    /**
     * Pairs of tab type and title backing the pager; the same list object is passed to
     * TabPagerAdapter, so clearing or adding here changes that adapter's data too.
     */
    private var mTabTitles: MutableList<Pair<Int, String>> = ArrayList()
    private lateinit var mShortcutRv: RecyclerView
    private lateinit var mTabSticky: PagerSlidingTabStrip
    private lateinit var mLoopLayout: FrameLayout
    private lateinit var mPager: ViewPagerAnalyzer
    private lateinit var mTitle: ObmTitleView
    private lateinit var mLlMine: View
    private lateinit var mTabLayout: PagerSlidingTabStrip

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // Missing keys read as "0" and "1", and the same values are passed as fallbacks for
            // unparsable text, so without arguments mId starts at 0 and mTab at 1.
            mId = CommonUtil.parseIntOrDefault(bundle.getString("material_id", "0"), 0)
            mTab = CommonUtil.parseIntOrDefault(bundle.getString("tab", "1"), 1)
        }
    }

    /**
     * Pairs with the registration in onCreateView, so no handler touches views after they are
     * gone; the isRegistered check avoids a second unregister.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mFragmentView = inflater.inflate(R.layout.fragment_material_home, container, false)
        mRefreshView = mFragmentView.findViewById<View>(R.id.container_ptr_scroll_view) as PullToRefreshNestedScrollView
        mBtnPublish = mFragmentView.findViewById<View>(R.id.btn_publish) as TextView
        mLlMine = mFragmentView.findViewById(R.id.ll_mine)
        // Registered only when not already, because onCreateView can run again for the same
        // fragment instance after onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return mFragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLoopLayout = mFragmentView.findViewById<View>(R.id.fl_banner) as FrameLayout
        mShortcutRv = mFragmentView.findViewById<View>(R.id.rv_shortcut) as RecyclerView
        // The adapter starts with no items; the AdsPageList handler for type 8 fills it.
        mShortcutAdapter = MaterialHomeShortcutAdapter(activity, null)
        // Four columns; auto-measure and nested scrolling are off so the outer pull-to-refresh
        // scroll view does the scrolling for the grid.
        val layoutManager = GridLayoutManager(activity, 4)
        layoutManager.setAutoMeasureEnabled(false)
        layoutManager.orientation = RecyclerView.VERTICAL
        mShortcutRv.layoutManager = layoutManager
        mShortcutRv.isNestedScrollingEnabled = false
        mShortcutRv.adapter = mShortcutAdapter
        // Seeds one tab of type 1 so the pager has a page before the first MaterialHomeEvent
        // replaces the list.
        mTabTitles.add(Pair(1, "今日必推"))
        mPager = mFragmentView.findViewById<View>(R.id.material_viewpager) as ViewPagerAnalyzer
        mAdapter = TabPagerAdapter(childFragmentManager, mTabTitles, mId)
        mPager.adapter = mAdapter
        // Keeps up to two pages on each side of the current one alive.
        mPager.offscreenPageLimit = 2
        mTabLayout = mFragmentView.findViewById<View>(R.id.pager_tabs) as PagerSlidingTabStrip
        mTabSticky = mFragmentView.findViewById<View>(R.id.pager_tabs_sticky) as PagerSlidingTabStrip
        mTitle = mFragmentView.findViewById<View>(R.id.view_tab_title) as ObmTitleView
        mTabLayout.setCanChangeBig(true)
        mTabLayout.setViewPager(mPager)
        // Each page selection reports a click event; positions 0 and 1 get their own names, and
        // any other position is sent with an empty e_name.
        mTabLayout.setOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                val e_name:String = if (position==0) {
                    "今日必推tab_点击"
                }else if (position==1) {
                    "我的关注tab_点击"
                }else {
                    ""
                }
                val map = HashMap<String, Any>()
                map["e_name"] = e_name
                PageTracker.getInstance().trackGlobalEvent("event_click", map)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // The sticky strip is given the listener taken from the inline strip, so page changes made
        // through either strip go through the same listener.
        val onPageChangeListener = mTabLayout.getInnerOnPageChangeListener()
        mTabSticky.setCanChangeBig(true)
        mTabSticky.setViewPager(mPager)
        mTabSticky.setOnPageChangeListener(onPageChangeListener)
        mRefreshView.setNestedScrollingEnabled(false)
        // A pull asks list pages to reload via MaterialIdEvent with the current mId and requests
        // both ad types again; the spinner is cleared at the end of the MaterialHomeEvent handler.
        mRefreshView.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<BdNestedScrollView> {
            override fun onRefresh(refreshView: PullToRefreshBase<BdNestedScrollView>) {
                val event = MaterialIdEvent(mId)
                EventBus.getDefault().post(event)
                loadAds()
            }
        })
        // Swaps the inline tab strip for the sticky copy once the scroll passes the strip's top;
        // INVISIBLE rather than GONE keeps the inline strip's space so content does not jump.
        // Example: with the inline strip at top 400, scrollY 399 shows the inline strip and
        // scrollY 400 shows the sticky one.
        mRefreshView.refreshableView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // With one tab both strips are GONE and the title shows instead, so there is
                // nothing to swap.
                if (mTabTitles.size <= 1) {
                    return
                }
                val absY = v.scrollY
                val tabsY = mTabLayout.top
                if (absY > 0 && absY >= tabsY) {

                    // The visibility checks turn repeated scroll callbacks into no-ops once the
                    // right strip is showing.
                    if (mTabSticky.visibility != View.VISIBLE) {
                        mTabSticky.visibility = View.VISIBLE
                        mTabLayout.visibility = View.INVISIBLE
                    }
                } else {

                    if (mTabSticky.visibility != View.INVISIBLE) {
                        mTabSticky.visibility = View.INVISIBLE
                        mTabLayout.visibility = View.VISIBLE
                    }
                }
            }
        })
        // Ads are requested once per view creation and again on each pull-to-refresh.
        loadAds()
    }

    /**
     * Requests ad type 8, shown in the shortcut grid, and type 23, shown as the banner; the
     * AdsPageList handler switches on the same two ids.
     */
    private fun loadAds(){
        val request = AdsRequestBuilder().setType(8).build()
        AdsFetcher.getInstance().fetchAsync(request)
        val request2 = AdsRequestBuilder().setType(23).build()
        AdsFetcher.getInstance().fetchAsync(request2)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result carrying the picker's output array is handled; an empty array
        // does nothing.
        if (resultCode == Activity.RESULT_OK && null != data) {
            val paths: ArrayList<String>? = data.getSerializableExtra("pick_extra_out_array") as ArrayList<String>?
            if (paths != null && !paths.isEmpty()) {
                val publisher = MomentPublisher(requireContext())
                // Request 101 comes from the image option: each picked path is uploaded under
                // "moment", and each upload's callback shares one uploadImageUrls list together
                // with the full path list and the publish url.
                if (requestCode == 101) {
                    val url: String = mPublishUrl ?: ""
                    val uploadImageUrls: ArrayList<String> = ArrayList()
                    val mUploader = ImageUploader(publisher.context)
                    for (path in paths) {
                        mUploader.setListener(MomentPublisher.ImagesUploadCallback(publisher, uploadImageUrls, paths, url))
                        mUploader.uploadImage("moment", path, false)
                    }
                }
                // Request 102 comes from the video option; only the first path is used, matching
                // the max selection count of 1 sent to the picker.
                if (requestCode == 102) {
                    val url: String = mPublishUrl ?: ""
                    val videoPath: String = paths[0]
                    if (!TextUtils.isEmpty(videoPath)) {
                        val mSystemVideoDir: File = StorageUtils.getDiskDirectory(publisher.context, "videoCache")
                        // A nanoTime suffix gives each edit its own output file in the videoCache
                        // directory, such as temp_123456789.mp4.
                        val destVideoPath: String = mSystemVideoDir.absolutePath + "/temp_" + System.nanoTime() + ".mp4"
                        // The editor runs at speed 1.0 with a 1000 ms minimum duration, and its
                        // result goes to VideoCompressCallback with the publish url.
                        val editor = VideoEditor()
                        editor.editType = 0
                        editor.minDuration = 1000L
                        editor.inputPath = videoPath
                        editor.outputPath = destVideoPath
                        editor.speed = 1.0f
                        editor.startEdit(MomentPublisher.VideoCompressCallback(publisher, url))
                    }
                }
            }
        }
    }

    /**
     * Code 1 with enabled set reloads the page: a new id and tab are taken from the extras when
     * present, then the list jumps to top and a refresh starts.
     */
    fun onEventMainThread(event: ResultEvent) {
        if (event.code == 1) {
            if (mRefreshView != null && event.enabled) {

                val extras = event.extras
                if (extras != null) {
                    mId = CommonUtil.parseIntOrDefault(extras.getString("material_id", "0"), 0)
                    mTab = CommonUtil.parseIntOrDefault(extras.getString("tab", "1"), 1)
                }
                // Skipped while a refresh is already running, so one reload does not stack on
                // another.
                if (!mRefreshView.isRefreshing) {
                    val v = mRefreshView.refreshableView
                    if (v != null) {
                        v.scrollTo(0, 0)
                    }
                    // Posted for other subscribers after this scroll view has been reset to the
                    // top.
                    EventBus.getDefault().post(ScrollToTopEvent())
                    // setRefreshing runs 200 ms later from the view's queue, after the scroll to
                    // top has been applied.
                    mRefreshView.postDelayed({ mRefreshView.setRefreshing() }, 200)
                }
            }
        }
    }

    /**
     * Ad results are matched by adId and any other id is ignored; a null or empty list hides the
     * matching section.
     */
    fun onEventMainThread(pageList: AdsPageList) {
        val ads = pageList.items
        val adId = pageList.adId
        if (adId == 8) {
            if (ads != null && !ads.isEmpty()) {
                // A local copy of the nullable field allows smart casting; without an adapter the
                // grid is hidden.
                val adapter = mShortcutAdapter
                if (adapter == null) {
                    mShortcutRv.visibility = View.GONE
                    return
                }
                mShortcutRv.visibility = View.VISIBLE
                // Items are replaced rather than appended, so repeated refreshes do not duplicate
                // shortcuts.
                adapter.clearItems()
                adapter.addAll(ads)
                adapter.notifyDataSetChanged()
                // Either filled ad section makes the tab strip background transparent, and nothing
                // in this handler sets it back.
                mTabLayout.setBackgroundColor(Color.TRANSPARENT)
            } else {
                mShortcutRv.visibility = View.GONE
            }
        } else if (adId == 23) {
            if (ads != null && !ads.isEmpty()) {
                mLoopLayout.visibility = View.VISIBLE
                // Each result builds a new LoopHolder after removing the previous banner view, so
                // only one banner is shown.
                mLoopLayout.removeAllViews()
                mLoopHolder = LoopHolder(context, mLoopLayout)
                mLoopHolder!!.sideMargin = 32
                val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // The bottom margin is 0 when isBdUser is true and 4 dp otherwise.
                if (LoginTypeManager.isBdUser()) {
                    params.bottomMargin = 0
                } else {
                    params.bottomMargin = CommonUtil.dpToPxAppContext(4f)
                }
                mLoopLayout.addView(mLoopHolder!!.itemView, params)
                mLoopHolder!!.bindAds(ads)
                mTabLayout.setBackgroundColor(Color.TRANSPARENT)
            } else {
                mLoopLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Applies a page model: rebuilds tabs only when their count, types or titles changed, sets up
     * the mine entry and the publish button, then sizes the pager and ends any refresh. The sizing
     * and refresh completion also run when the model is null.
     */
    fun onEventMainThread(event: MaterialHomeEvent) {
        if (null != event.model) {
            var needResetTabs = false
            // Example: 2 stored tabs against 3 incoming forces a reset; with 2 and 2, the first
            // differing type or text forces it.
            if (mTabs.size != event.model.tabList.size) {
                needResetTabs = true
            } else {
                try {
                    for (i in event.model.tabList.indices) {
                        val tab: MaterialHomeModel.Tab = event.model.tabList[i]
                        val pretab: MaterialHomeModel.Tab = mTabs[i]
                        if (tab.type != pretab.type || !TextUtils.equals(tab.text, pretab.text)) {
                            needResetTabs = true
                            break
                        }
                    }
                } catch (e: Exception) {
                    // Any exception while comparing is treated as a change.
                    needResetTabs = true
                }
            }
            if (needResetTabs) {
                mTabs = event.model.tabList
                mTabTitles.clear()
                for (i in mTabs.indices) {
                    val tab: MaterialHomeModel.Tab = mTabs[i]
                    mTabTitles.add(Pair(tab.type, tab.text))
                }
                // A new adapter is built after the title list changed in place, and both strips
                // are bound again so they read the new titles.
                mAdapter = TabPagerAdapter(childFragmentManager, mTabTitles, mId)
                mPager.adapter = mAdapter
                mTabLayout.setViewPager(mPager)
                mTabSticky.setViewPager(mPager)
                // More than one tab shows the inline strip with the sticky copy hidden until
                // scrolling; a single tab hides both strips and shows its text as the title.
                if (mTabTitles.size > 1) {
                    mTitle.visibility = View.GONE
                    mTabLayout.visibility = View.VISIBLE
                    mTabSticky.visibility = View.INVISIBLE
                } else {
                    mTabLayout.visibility = View.GONE
                    mTabSticky.visibility = View.GONE
                    mTitle.visibility = View.VISIBLE
                    // With an empty tab list mTabs[0] throws; the exception is printed and the
                    // title keeps its old text.
                    try {
                        mTitle.setTitle(mTabs[0].text)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // The mine entry is shown only for a non-empty target and routes to it on click.
            if (!TextUtils.isEmpty(event.model.mineTarget)) {
                mLlMine.visibility = View.VISIBLE
                mLlMine.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        UrlRouter.route(context, event.model.mineTarget, null)
                    }
                })
            } else {
                mLlMine.visibility = View.GONE
            }
            // The listener is rebuilt only for a non-null target that differs from the stored one;
            // a null target leaves the previous listener in place.
            if (event.model.publishTarget != null && !TextUtils.equals(event.model.publishTarget, mPublishTarget)) {
                mPublishTarget = event.model.publishTarget
                mBtnPublish.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // When isPlainUser is true the click routes to the login action and goes
                        // no further.
                        if (LoginTypeManager.isPlainUser()) {
                            UrlRouter.route(context, "exampleaction://shop.example/ask_login", null)
                            return
                        }
                        val map = HashMap<String, Any>()
                        map["e_name"] = "发布按钮_点击"
                        PageTracker.getInstance().trackGlobalEvent("event_click", map)
                        // The stashed item is read from encrypted preferences, defaulting to
                        // empty.
                        val queue: String? = NamedPreferenceUtils.getEncryptedStringOrDefault(
                            MinebexApp.getApplication(),
                            "global_local_storage_sp", "stashPublicItem", ""
                        )
                        // with a stashed item, open the publish page directly instead of the picker dialog
                        if (!TextUtils.isEmpty(queue)) {
                            val uri = mPublishTarget?.let { Uri.parse(it) }
                            val path: String? = uri?.getPath()
                            // For a create_material target the url query parameter is routed; any
                            // other target is routed as it is.
                            if (path != null && path.contains("create_material")) {
                                val url = uri?.getQueryParameter("url")
                                UrlRouter.route(context, url)
                            } else {
                                UrlRouter.route(context, mPublishTarget)
                            }
                        } else {
                            // Without a stash a bottom dialog offers image or video, and both
                            // options parse the same publish target.
                            BdBaseOptionsBottomDialog(v!!.context)
                                .addOptions(
                                    BdBaseOptionsBottomDialog.Option("添加图片", object : View.OnClickListener {
                                        override fun onClick(v: View?) {
                                            val uri = mPublishTarget?.let { Uri.parse(it) }
                                            val path: String? = uri?.getPath()
                                            if (path != null && path.contains("create_material")) {
                                                val url = uri?.getQueryParameter("url")
                                                // The max image count defaults to 9 and a count
                                                // query parameter overrides it: count=5 gives 5,
                                                // while count=abc throws, is printed, and leaves 9.
                                                var count: Int = 9
                                                try {
                                                    val countstr: String? = uri?.getQueryParameter("count")
                                                    if (countstr != null) count = countstr.toInt()
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                                // Stored so onActivityResult can pass it on when the
                                                // picker returns with request 101.
                                                mPublishUrl = url;
                                                val intent = Intent()
                                                // The picker activity is started by class name, and
                                                // its result comes back as request 101.
                                                intent.setClassName(requireContext().packageName, "com.valsaro.beishop.home.detail.selectpic.SelectPicActivity")
                                                intent.putExtra("is_select_video", false)
                                                intent.putExtra("pick_extra_max_select_count", count)
                                                startActivityForResult(intent, 101)
                                            } else {
                                                UrlRouter.route(v!!.context, mPublishTarget, null)
                                            }
                                        }
                                    }),
                                    BdBaseOptionsBottomDialog.Option("添加视频", object : View.OnClickListener {
                                        override fun onClick(v: View?) {
                                            val uri = mPublishTarget?.let { Uri.parse(it) }
                                            val path: String? = uri?.getPath()
                                            if (path != null && path.contains("create_material")) {
                                                val url = uri?.getQueryParameter("url")
                                                val data = MaterialHomeBounds()
                                                // Duration limits default to 8 and 30; the
                                                // minDuration and maxDuration query parameters
                                                // override them one by one, and a value that fails
                                                // toInt keeps its default.
                                                var count: String?
                                                var min: Int = 8
                                                var max: Int = 30
                                                try {
                                                    count = uri?.getQueryParameter("minDuration")
                                                    count?.let { min = it.toInt() }
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                                try {
                                                    count = uri?.getQueryParameter("maxDuration")
                                                    count?.let { max = it.toInt() }
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                                // MaterialHomeBounds carries the values sent below:
                                                // left is the max selection count of 1, right the
                                                // minimum and bottom the maximum duration, label the
                                                // url.
                                                data.left = 1
                                                data.top = 2
                                                data.label = url
                                                data.right = min
                                                data.bottom = max
                                                mPublishUrl = url
                                                val intent = Intent()
                                                intent.setClassName(requireContext().packageName, "com.valsaro.beishop.home.detail.selectpic.SelectPicActivity")
                                                intent.putExtra("is_select_video", true)
                                                intent.putExtra("pick_extra_max_select_count", data.left)
                                                intent.putExtra("limit_video_time_size", data.bottom)
                                                intent.putExtra("limit_video_time_min_size", data.right)
                                                // Comes back to onActivityResult as request 102.
                                                startActivityForResult(intent, 102)
                                            } else {
                                                UrlRouter.route(v!!.context, mPublishTarget, null)
                                            }
                                        }
                                    })
                                ).show()
                        }
                    }
                })
            }
        }
        // Sizes the pager to the scroll view's height, less the sticky strip when tabs show.
        // Example: a 1000 px scroll view with a 120 px strip gives 881, and with a single tab
        // 1001.
        if (mTabTitles.size <= 1) {
            mPager.layoutParams.height = (mRefreshView.height + 1)
        } else {
            mPager.layoutParams.height = (mRefreshView.height - mTabSticky.height + 1)
        }
        // Ends a refresh started by a pull or by a ResultEvent.
        if (mRefreshView.isRefreshing) {
            mRefreshView.onRefreshComplete()
        }
    }

    /**
     * Builds pages from type and title pairs; the list is the fragment's mTabTitles object, so it
     * reads whatever that list holds at call time.
     */
    private class TabPagerAdapter(private val fm: FragmentManager, private val mTabs: List<Pair<Int, String>>, private val mId: Int) :
        BaseFragmentStateAdapter(fm) {
        override fun getPageTitle(position: Int): CharSequence {
            return mTabs[position].second
        }

        override fun getCount(): Int {
            return mTabs.size
        }

        /**
         * Reuses a fragment already in the manager under the tag built from the pager id and
         * position, and otherwise creates a MaterialListFragment for the tab type and this
         * adapter's material id.
         */
        override fun getItem(position: Int): Fragment {
            val fragmentTag: String = CommonUtil.makeFragmentTag(R.id.material_viewpager, position.toLong())
            val fragment: MaterialListFragment? = fm.findFragmentByTag(fragmentTag) as MaterialListFragment?
            if (fragment == null) {
                return MaterialListFragment.newInstance(mTabs[position].first, mId)
            }
            return fragment
        }
    }
}
