/*
 * Shows a ViewPager of product cards under two tab titles, restyling the titles to match the
 * selected page. A tab click calls setCurrentItem on the pager, and the pager's page-change
 * callback calls updateTabStyle, so clicks and swipes restyle the titles by the same path.
 * TodayPushPageAdapter builds one TodayPushProductView per bean and fills its price, tag, poster
 * and description views from that bean. Every child lookup goes through findCachedView, which
 * keeps findViewById results in viewCache.
 */
package com.valsaro.obm.home.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.minebex.views.SelectableRoundedImageView
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.LoginTypeManager
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView
import com.valsaro.beishop.home.R
import com.valsaro.obm.home.model.TodayPushListBean

class ObmTodayPushListView : ConstraintLayout {
    /**
     * Created on the first lookup by findCachedView and maps a view id to the view found. A null
     * result is stored too, but a null entry reads as a miss, so the next lookup calls
     * findViewById again.
     */
    private var viewCache: HashMap<Int, View?>? = null
    var todayTitle: String = "今日必推"
    var tomorrowTitle: String = "明日预告"
    var todayPushList: List<TodayPushListBean> = ArrayList()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(context: Context, attrs: AttributeSet?,
                defStyle: Int) : super(context, attrs, defStyle) {
        // Inflates with this as the attached parent, so the title and pager views become children
        // that findCachedView can reach.
        LayoutInflater.from(context).inflate(R.layout.layout_today_push_list_view, this)
    }

    /**
     * Smoothly selects page 0. The resulting onPageSelected restyles the tabs, so this listener
     * never touches them itself.
     */
    class FirstTabClickListener(private val view: ObmTodayPushListView) : View.OnClickListener {
        override fun onClick(v: View?) {
            (view.findCachedView(R.id.view_pager) as ViewPager).setCurrentItem(0, true)
        }
    }

    /**
     * Same as the first tab, but for page 1.
     */
    class SecondTabClickListener(private val view: ObmTodayPushListView) : View.OnClickListener {
        override fun onClick(v: View?) {
            (view.findCachedView(R.id.view_pager) as ViewPager).setCurrentItem(1, true)
        }
    }

    class PageChangeListener(private val view: ObmTodayPushListView) : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        /**
         * Only selection matters here, since scroll progress and state are ignored. The tab style
         * therefore switches at once rather than following the swipe.
         */
        override fun onPageSelected(position: Int) {
            view.updateTabStyle(position)
        }
    }

    /**
     * The selected title gets #222222 at 18sp and the other gets #B3B3B3 at 14sp. The divider's
     * horizontal margins are 9dp/11dp for index 0 and mirrored to 11dp/9dp for index 1. Any other
     * index changes nothing.
     */
    fun updateTabStyle(index: Int) {
        try {
            when (index) {
                0 -> {
                    (findCachedView(R.id.tv_title) as TextView).setTextColor(Color.parseColor("#222222"))
                    (findCachedView(R.id.tv_title) as TextView).textSize = 18f
                    (findCachedView(R.id.tv_title_tomorrow) as TextView).setTextColor(Color.parseColor("#B3B3B3"))
                    (findCachedView(R.id.tv_title_tomorrow) as TextView).textSize = 14f
                    // The cast needs the divider's parent to be a LinearLayout. If it is not, the
                    // exception is caught below: the titles keep their new colors and sizes, and
                    // the divider margins stay as they were.
                    val params = (findCachedView(R.id.tv_title_divider) as TextView).layoutParams as LinearLayout.LayoutParams
                    params.setMargins(BeidianUtils.dpToPx(9f), 0, BeidianUtils.dpToPx(11f), 0)
                    (findCachedView(R.id.tv_title_divider) as TextView).layoutParams = params
                }
                1 -> {
                    (findCachedView(R.id.tv_title) as TextView).setTextColor(Color.parseColor("#B3B3B3"))
                    (findCachedView(R.id.tv_title) as TextView).textSize = 14f
                    (findCachedView(R.id.tv_title_tomorrow) as TextView).setTextColor(Color.parseColor("#222222"))
                    (findCachedView(R.id.tv_title_tomorrow) as TextView).textSize = 18f
                    val params = (findCachedView(R.id.tv_title_divider) as TextView).layoutParams as LinearLayout.LayoutParams
                    params.setMargins(BeidianUtils.dpToPx(11f), 0, BeidianUtils.dpToPx(9f), 0)
                    (findCachedView(R.id.tv_title_divider) as TextView).layoutParams = params
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * As an inner class, the adapter can only be created from an ObmTodayPushListView instance. It
     * makes one page per bean in items, and each page is a freshly built TodayPushProductView that
     * is never reused.
     */
    inner class TodayPushPageAdapter : PagerAdapter {
        private val context: Context
        private val items: List<TodayPushListBean>

        constructor(context: Context, todayPushList: List<TodayPushListBean>) : super() {
            this.context = context
            this.items = todayPushList
        }

        override fun getCount(): Int {
            return items.size
        }

        /**
         * instantiateItem returns the page view itself as its key object, so an identity
         * comparison is enough.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // obj is the view returned by instantiateItem, so removing it reverses the addView
            // done there.
            container.removeView(obj as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = TodayPushProductView(context)
            view.bean = items[position]
            // bean is a nullable var, so it is checked even though items holds non-null entries.
            if (view.bean != null) {
                // Both dimensions must be positive, because width is the divisor below. Without a
                // valid size, no image is loaded at all.
                if (view.bean!!.posterImg != null && view.bean!!.posterImg!!.height > 0 && view.bean!!.posterImg!!.width > 0) {
                    val imgView = view.findCachedView(R.id.iv_img) as SelectableRoundedImageView
                    // The height below uses integer math, multiplying before dividing. With a
                    // 1080px screen and 32dp = 96px, a 750x1000 poster gives 984 * 1000 / 750 =
                    // 1312px.
                    val params = imgView.layoutParams
                    // Fit the poster to the available width while keeping its aspect ratio
                    params.height = (CommonUtil.getScreenWidth(view.context) - BeidianUtils.dpToPx(32f)) * view.bean!!.posterImg!!.height / view.bean!!.posterImg!!.width
                    imgView.layoutParams = params
                    // Loads into the same iv_img whose height was just set, so the image fills the
                    // computed box.
                    ImageLoader.with(view.context).load(view.bean!!.posterImg!!.img).prepare().into(view.findCachedView(R.id.iv_img) as SelectableRoundedImageView)
                }

                (view.findCachedView(R.id.tv_name) as TextView).text = view.bean!!.title
                // The container is cleared before filling so that only this bean's tags remain. A
                // null tag list leaves the container as inflated.
                if (view.bean!!.pdtTags != null) {
                    (view.findCachedView(R.id.ll_tag_container) as LinearLayout).removeAllViews()
                    for (tag in view.bean!!.pdtTags!!) {
                        // Inflated against the container with attachToRoot false so it gets the
                        // container's layout params. It is added explicitly further down.
                        val tagView = LayoutInflater.from(view.context).inflate(R.layout.item_obm_today_push_tag, view.findCachedView(R.id.ll_tag_container) as LinearLayout?, false)
                        val tagTextView = tagView.findViewById<TextView>(R.id.tv_tag)
                        tagTextView.text = tag.text
                        try {
                            // An unparseable color makes parseColor throw. The catch keeps the tag
                            // with its default text color instead of failing the whole page.
                            tagTextView.setTextColor(Color.parseColor(tag.textColor))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        (view.findCachedView(R.id.ll_tag_container) as LinearLayout).addView(tagView)
                    }
                }
                // Joins the sell descriptions with a full-width comma, then drops the trailing
                // one. For example, ["a", "b"] becomes "a，b，" and then "a，b". A null or empty list
                // gives an empty string.
                var desc = ""
                if (view.bean!!.productSellDesc != null) {
                    for (sellDesc in view.bean!!.productSellDesc!!) {
                        desc += "$sellDesc，"
                    }
                }
                (view.findCachedView(R.id.tv_desc) as TextView).text = desc.removeSuffix("，")
                val priceVariableView = view.findCachedView(R.id.tv_price) as VariableSizePriceTextView
                priceVariableView.visibility = View.VISIBLE
                // Users passing checkBdUser see vipPrice, plus the cms row only when cms > 0.
                // Everyone else sees price, with originPrice in tv_price_buyer and the cms row
                // hidden. Missing amounts fall back to 0.
                if (LoginTypeManager.checkBdUser()) {
                    (view.findCachedView(R.id.tv_price_buyer) as TextView).visibility = View.GONE
                    priceVariableView.setPrice((view.bean?.vipPrice ?: 0))
                    if ((view.bean?.cms ?: 0) > 0) {
                        (view.findCachedView(R.id.ll_price_vip) as LinearLayout).visibility = View.VISIBLE
                        (view.findCachedView(R.id.tv_price_vip) as TextView).text = BeidianUtils.concatPrice("", (view.bean!!.cms ?: 0))
                    } else {
                        (view.findCachedView(R.id.ll_price_vip) as LinearLayout).visibility = View.GONE
                    }
                } else {
                    (view.findCachedView(R.id.tv_price_buyer) as TextView).visibility = View.VISIBLE
                    (view.findCachedView(R.id.ll_price_vip) as LinearLayout).visibility = View.GONE
                    priceVariableView.setPrice(view.bean?.price ?: 0)
                    BeidianUtils.setOriginalPrice(view.findCachedView(R.id.tv_price_buyer) as TextView?, "", (view.bean?.originPrice ?: 0))
                }
            }
            // The page must be in the container before it is returned, because the pager only
            // shows views added here.
            container.addView(view)
            return view
        }
    }

    // Caches findViewById lookups by id
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = this.findViewById(id)
            viewCache!![id] = view
        }
        // The cast is unchecked because T is erased, and callers still cast the result to a
        // concrete type.
        return view as T
    }
}
