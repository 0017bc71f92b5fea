/*
 * Builds an auto-advancing image carousel from an inflated layout that holds a ViewPager, an inner
 * adapter and a progress indicator. bindAds loads the ads into the adapter and sizes the container
 * from the first ad's aspect ratio. It then posts a delayed scrollMessage; handleMessage advances
 * the pager by one page and re-posts the message, so the timer keeps itself going. Every page
 * selection restarts the countdown and maps the pager position back to a list index by modulo
 * before notifying listeners.
 */
package com.torvilia.obm.ads

import android.content.Context
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.valsaro.minebex.ad.Ads
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.utils.ClientCallback
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.R
import com.valsaro.beishop.bdbase.UrlRouter

/**
 * Description: 轮播view
 */
class LoopHolder(private val context: Context?, parent: ViewGroup) : ClientCallback.HandlerCallback {
    val itemView: View = LayoutInflater.from(context).inflate(R.layout.sdk_recycle_item_loopmodule, parent, false)
    private val viewPager: ViewPager = itemView.findViewById(R.id.viewpager)
    private val loopContainer: View = itemView.findViewById(R.id.loop_container)
    private val indicator: LoopIndicator = itemView.findViewById(R.id.loop_indicator)
    private val rootLayout: View = itemView.findViewById<View>(R.id.fl_loop_root)
    private val adsContainer: View = itemView.findViewById<View>(R.id.ads_container)

    var autoPlay: Boolean = true
    /**
     * Value in dp: half of it is used as the left and right padding of the loop container, and all
     * of it is subtracted from the screen width when the height is computed.
     */
    var sideMargin = 24
    var canLoop = true

    private val scrollMessage = 1
    private val intervalMillis = 5000L

    /**
     * Acts as the timer: delayed scrollMessage posts of intervalMillis drive the auto-advance.
     */
    private val handler = ClientCallback(this)
    private val adapter = LoopAdapter(context)

    /**
     * Set to false by bindAds. The pager auto-advances, and onPageSelected notifies listeners,
     * only while this is false and both autoPlay and canLoop are true.
     */
    private var suspended = false

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            // A swipe or a timer step both restart the countdown, so the next advance comes a full
            // interval after the latest selection.
            handler.removeMessages(scrollMessage)
            handler.sendEmptyMessageDelayed(scrollMessage, intervalMillis)
            try {
                if (suspended || !autoPlay || !canLoop) {
                    return
                }
                // Pager positions run past the list size, so with 3 ads position 7 maps to index
                // 1. With an empty list realCount is 0, the modulo throws, and the catch below
                // absorbs it.
                val adx = position % adapter.realCount
                dispatchPageChanged(adx)
                adapter.ads?.get(adx)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        override fun onPageScrollStateChanged(state: Int) {
        }

    }

    private fun dispatchPageChanged(position: Int) {
        for (l in listeners) {
            l.onPageChanged(position)
        }
    }

    fun bindAds(list: List<Ads>?) {
        // Integer division, so 24 gives 12 dp per side. This padding is applied even when list is
        // null.
        val padding = BeidianUtils.dpToPx(sideMargin.div(2).toFloat())
        loopContainer.setPadding(padding, 0, padding, 0)
        if (list == null) return
        // Refills the adapter's existing list in place rather than replacing it.
        adapter.ads?.clear()
        adapter.ads?.addAll(list)
        if (list.isNotEmpty()) {
            // Example: at a density of 3 with a 1080 px screen, 1080 - 72 = 1008. A first ad of
            // 750x300 then gives 1008 * 300 / 750 = 403 px.
            adsContainer.layoutParams.height = (1f * (CommonUtil.getScreenWidth(context) - BeidianUtils.dpToPx(sideMargin.toFloat())) * list[0].height / list[0].width).toInt()
        }
        // With zero or one ad the indicator is hidden and every listener is dropped. Otherwise the
        // indicator is registered and shown the current page's index at once.
        if (list.size <= 1) {
            indicator.visibility = View.GONE
            listeners.clear()
        } else {
            indicator.visibility = View.VISIBLE
            listeners.add(indicator)
            val currentItem = viewPager.currentItem
            indicator.size = list.size
            dispatchPageChanged(currentItem % adapter.realCount)
        }
        // Sets cachedCount, so pages that already exist are rebuilt with the new data.
        adapter.notifyDataSetChanged()
        suspended = false
        handler.sendEmptyMessageDelayed(scrollMessage, intervalMillis)
    }

    interface PageChangedListener {
        fun onPageChanged(position: Int)
    }

    override fun handleMessage(msg: Message?) {
        if (msg == null) return
        when (msg.what) {
            scrollMessage -> {
                // The re-post below runs even while these checks fail, so the timer keeps ticking
                // and resumes moving once the flags allow it.
                if (!suspended && autoPlay && canLoop) {
                    // Changing the page fires onPageSelected, which also restarts the countdown.
                    viewPager.currentItem = viewPager.currentItem + 1
                }
                try {
                    handler.removeMessages(scrollMessage)
                    handler.sendEmptyMessageDelayed(scrollMessage, intervalMillis)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Declared before the init block, so the list already exists when init adds the indicator.
     */
    private val listeners = ArrayList<PageChangedListener>()

    init {
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(pageChangeListener)
        listeners.add(indicator)
    }

    inner class LoopAdapter : PagerAdapter {
        private val context: Context?
        var ads: MutableList<Ads>? = ArrayList()
            internal set
        /**
         * Number of upcoming getItemPosition calls that answer POSITION_NONE. It is set to count
         * on each data change; with Integer.MAX_VALUE pages it never realistically runs out.
         */
        private var cachedCount: Int = 0

        val realCount: Int
            get() = if (ads == null) 0 else ads!!.size

        constructor(ctx: Context?) : super() {
            this.context = ctx
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * An empty or null list yields no pages and one ad yields a single page. Two or more yield
         * a near-endless count, so advancing by one never reaches an end.
         */
        override fun getCount(): Int {
            if (ads == null || ads!!.isEmpty()) {
                return 0
            } else if (ads!!.size == 1) {
                return 1
            } else {
                // 多于一条时返回极大值以实现无限轮播
                return Integer.MAX_VALUE
            }
        }

        // 数据变化后让已有页面重新创建
        override fun getItemPosition(`object`: Any): Int {
            // Each POSITION_NONE answer makes the pager discard that page and call instantiateItem
            // again.
            return if (cachedCount > 0) {
                cachedCount--
                PagerAdapter.POSITION_NONE
            } else {
                super.getItemPosition(`object`)
            }

        }

        override fun notifyDataSetChanged() {
            cachedCount = count
            super.notifyDataSetChanged()
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflate = LayoutInflater.from(context).inflate(R.layout.sdk_loopmodule_loop_item,
                    container, false)
            val imageView = inflate.findViewById<ImageView>(R.id.ms_home_loop_item_iv)
            if (ads != null) {
                // Wraps the pager position to a list index, e.g. position 10 with 4 ads gives
                // index 2. A tap opens that ad's target through UrlRouter.
                val ad = ads!![position % ads!!.size]
                ImageLoader.with(context).load(ad.img).into(imageView)
                imageView.setOnClickListener {
                    UrlRouter.open(context, ad.target)
                }
            }
            container.addView(inflate)
            return inflate
        }
    }
}
