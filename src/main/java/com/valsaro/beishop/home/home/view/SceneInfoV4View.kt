/*
 * Builds the home scene card as a LinearLayout that inflates its own layout, binds child views to
 * lateinit fields during construction, and offers helpers to the listener classes in this package.
 * Those listeners reach the children either through public fields such as count_down_view and
 * rl_left_item, or through findCachedView, which memoizes lookups by id in viewCache. loadImage
 * runs Glide loads with the card's context, and refreshCountDown releases the countdown timer. The
 * bubble fields and sceneVisible are plain configuration and state exposed to callers.
 */
package com.valsaro.beishop.home.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.valsaro.minebex.views.CountingTimerView
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.home.R

class SceneInfoV4View @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1)
    : LinearLayout(context, attrs, defStyleAttr) {

    val DESC_RADIUS = 2.0f
    /**
     * Created on the first findCachedView call; maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Holds the constructor context, used as the Glide request context in loadImage.
     */
    private val context: Context

    @JvmField
    val bubbleImageIds = intArrayOf(R.drawable.img_home_live_bubble1, R.drawable.img_home_live_bubble2,
            R.drawable.img_home_live_bubble3, R.drawable.img_home_live_bubble4)

    //气泡造型动画时长
    @JvmField
    val animationDuration = 600
    //气泡的放大倍数
    @JvmField
    val bubbleScales = floatArrayOf(1f, 1f, 1f)
    //控制气泡数量
    @JvmField
    val maxBubbles = 15
    /**
     * A public mutable flag; no code in this class reads it or changes it from its initial false.
     */
    @JvmField
    var sceneVisible = false //是否在屏幕展示

    /**
     * All lateinit fields below are assigned in init, so they are ready once the constructor
     * returns.
     */
    lateinit var titleIcon: ImageView
    lateinit var subTitleView: TextView
    lateinit var descView: TextView
    lateinit var count_down_view: CountingTimerView
    lateinit var rl_left_item: LinearLayout
    lateinit var firstItemImage: ImageView
    lateinit var firstItemPrice: TextView
    lateinit var firstItemDesc: TextView
    lateinit var secondItemImage: ImageView
    lateinit var secondItemPrice: TextView
    lateinit var secondItemDesc: TextView

    lateinit var rightContainer: View

    lateinit var rightTitle1: TextView
    lateinit var rightImage1: ImageView
    lateinit var rightPrice1: TextView

    lateinit var rightTitle2: TextView
    lateinit var rightImage2: ImageView
    lateinit var rightPrice2: TextView

    lateinit var rightTitle3: TextView
    lateinit var rightImage3: ImageView
    lateinit var rightPrice3: TextView

    lateinit var rightTitle4: TextView
    lateinit var rightImage4: ImageView
    lateinit var rightPrice4: TextView

    init {
        this.context = context
        // inflate with this as root attaches the layout's children to this view and returns this,
        // so closeRootView is the card itself and the lookups below search its new children.
        val closeRootView = LayoutInflater.from(context).inflate(R.layout.home_secene_v4_info_layout, this)

        titleIcon = closeRootView.findViewById<ImageView>(R.id.iv_title_icon)
        subTitleView = closeRootView.findViewById<TextView>(R.id.tv_sub_title)
        descView = closeRootView.findViewById<TextView>(R.id.tv_desc)

        // count_down_view is also driven by CountDownTickListener, which restarts it when a
        // countdown ends.
        count_down_view = closeRootView.findViewById<CountingTimerView>(R.id.count_down_view)
        // rl_left_item is public because LeftItemClickListener replaces its click listener.
        rl_left_item = closeRootView.findViewById<LinearLayout>(R.id.rl_left_item)
        firstItemImage = closeRootView.findViewById<ImageView>(R.id.iv_item_img_first)
        firstItemPrice = closeRootView.findViewById<TextView>(R.id.tv_item_price_first)
        firstItemDesc = closeRootView.findViewById<TextView>(R.id.tv_desc_first)
        secondItemImage = closeRootView.findViewById<ImageView>(R.id.iv_item_img_second)
        secondItemPrice = closeRootView.findViewById<TextView>(R.id.tv_item_price_seconed)
        secondItemDesc = closeRootView.findViewById<TextView>(R.id.tv_desc_second)

        rightContainer = closeRootView.findViewById(R.id.ll_right_container)

        rightTitle1 = closeRootView.findViewById<TextView>(R.id.tv_right_item_title_1)
        rightImage1 = closeRootView.findViewById<ImageView>(R.id.iv_right_item_img_1)
        rightPrice1 = closeRootView.findViewById<TextView>(R.id.tv_right_item_price_1)

        rightTitle2 = closeRootView.findViewById<TextView>(R.id.tv_right_item_title_2)
        rightImage2 = closeRootView.findViewById<ImageView>(R.id.iv_right_item_img_2)
        rightPrice2 = closeRootView.findViewById<TextView>(R.id.tv_right_item_price_2)

        rightTitle3 = closeRootView.findViewById<TextView>(R.id.tv_right_item_title_3)
        rightImage3 = closeRootView.findViewById<ImageView>(R.id.iv_right_item_img_3)
        rightPrice3 = closeRootView.findViewById<TextView>(R.id.tv_right_item_price_3)

        rightTitle4 = closeRootView.findViewById<TextView>(R.id.tv_right_item_title_4)
        rightImage4 = closeRootView.findViewById<ImageView>(R.id.iv_right_item_img_4)
        rightPrice4 = closeRootView.findViewById<TextView>(R.id.tv_right_item_price_4)
    }

    fun refreshCountDown() {
        // Only releases the timer; nothing else in the card is reset.
        count_down_view.release()
    }

    // webp images are loaded as they are, all others with rounded corners
    fun loadImage(imageView: ImageView, imageUrl: String?) {
        // contains matches anywhere in the string, so a URL such as a.webp?w=100 skips the
        // rounding, while a null URL goes to the rounded branch.
        if (imageUrl != null && imageUrl.contains(".webp")) {
            Glide.with(context).load(imageUrl).into(imageView)
        } else {
            // The corner radius comes from BeidianUtils.dpToPx(4f), computed on each call.
            Glide.with(context)
                .load(imageUrl)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(BeidianUtils.dpToPx(4f))))
                .into(imageView)
        }
    }

    // looks a child up by id once and keeps it for later calls
    fun findCachedView(id: Int): View? {
        // The map is only allocated when the first lookup happens.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            // A miss stores the result even when findViewById returns null; because get then
            // returns null again, a missing id is searched on every call.
            view = findViewById(id)
            viewCache!![id] = view
        }
        // Entries are never removed, so the first view found for an id is returned from then on.
        return view
    }


}
