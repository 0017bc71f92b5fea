/*
 * Builds a home-screen block from SceneInfoV5Model data on a layout inflated once in the
 * constructor, plus click listener classes for a left block and two right blocks. Callers pass
 * their own child views into bindBlockItem and bindBlockInfo. bindBlockInfo fills a periscope
 * container with up to two item views made by createItemView, then hands the subtitle and timer to
 * bindCountDown. bindCountDown calls itself again each time a timer finishes, moving on to the
 * next unexpired countdown. The click listeners open a block's target through UrlRouter and send
 * an event through trackClick.
 */
package com.valsaro.beishop.home.home.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.minebex.common.analyse.AnalyseManager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.valsaro.minebex.bizview.view.PeriscopeLayout
import com.valsaro.minebex.utils.TimeUtils
import com.valsaro.minebex.views.CountingTimerView
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.extension.loadIconPromotion
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.model.SceneInfoV5Model

class SceneInfoV5View : ConstraintLayout {

    /**
     * Screen width minus three 6dp gaps, halved into one column, less 45dp, then halved again, all
     * in integer pixels; on a 1080px screen at 3x density this is (1080 - 54) / 2 = 513, minus 135
     * gives 378, halved to 189px.
     */
    private val leftImgWidthLazy = lazy {
        ((BeidianUtils.getScreenWidth(context) - BeidianUtils.dpToPx(6f) * 3) / 2 - BeidianUtils.dpToPx(45f)) / 2
    }

    /**
     * Same formula with 58dp taken off: 513 - 174 = 339, halved and truncated to 169px on that
     * screen.
     */
    private val rightImgWidthLazy = lazy {
        ((BeidianUtils.getScreenWidth(context) - BeidianUtils.dpToPx(6f) * 3) / 2 - BeidianUtils.dpToPx(58f)) / 2
    }

    /**
     * The lazy values are computed on first bind, after context exists, and are then kept for the
     * life of this view, so a later change in screen width is not picked up.
     */
    private val mLeftImgWidth get() = leftImgWidthLazy.value

    private val mRightImgWidth get() = rightImgWidthLazy.value

    private val bubbleDrawables = intArrayOf(R.drawable.img_home_live_bubble1,
        R.drawable.img_home_live_bubble2, R.drawable.img_home_live_bubble3, R.drawable.img_home_live_bubble4)

    private val iconSize = 15f

    /**
     * Every value is 1.0, so the scale animation never changes size; it only acts as a repeating
     * clock whose repeats add bubbles.
     */
    private val scaleValues = floatArrayOf(1.0f, 1.0f, 1.0f)

    /**
     * Length of one animation cycle in milliseconds, which is also the gap between added bubbles.
     */
    private val animationDuration = 600

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The layout is attached to this view, so resetCountDowns can find the two timers through
        // findViewById.
        LayoutInflater.from(context).inflate(R.layout.home_secene_v5_info_layout, this)
    }

    /**
     * Safe calls skip any timer id the inflated layout lacks.
     */
    fun resetCountDowns(){
        findViewById<CountingTimerView>(R.id.count_down_view_right_top)?.release()
        findViewById<CountingTimerView>(R.id.count_down_view_right_bottom)?.release()
    }

    /**
     * The image is made square at the left width only when it already has layout params. The logo
     * is shown only for a non-null mLogo and is hidden otherwise.
     */
    fun bindBlockItem(
        imageView: ImageView?,
        logoView: ImageView?,
        titleView: TextView?,
        items: SceneInfoV5Model.BlockInfo.Items?
    ) {
        imageView?.apply {
            layoutParams = layoutParams?.apply {
                this.width = mLeftImgWidth
                this.height = mLeftImgWidth
            }
        }

        loadImage(imageView, items?.mImg)
        items?.mLogo?.let {
            logoView?.visibility = View.VISIBLE
            logoView?.loadIconPromotion(it)
        } ?: let {
            logoView?.visibility = View.GONE
        }

        titleView?.text = items?.mTitle?.mName
        // A color that fails to parse leaves the title's current color, because applyTextColor
        // catches the exception.
        items?.mTitle?.mColor.also { colorString ->
            applyTextColor(titleView, colorString)
        }
    }

    fun bindBlockInfo(
        bgView: ImageView?,
        titleIcon: ImageView?,
        subTitle: TextView?,
        periscope: LinearLayout?,
        countDownView: CountingTimerView?,
        info: SceneInfoV5Model.BlockInfo?
    ) {
        // An empty or null URL skips loading, so the view keeps whatever image it had before.
        info?.mBgImg?.let {
            if (it.isNotEmpty()) {
                bgView?.loadImgByUrl(it)
            }
        }

        info?.mTitleIcon?.let { titleIcon?.loadIconPromotion(it) }

        subTitle?.text = info?.mSubTitle?.mName
        info?.mSubTitle?.mColor.also { colorString ->
            applyTextColor(subTitle, colorString)
        }

        // Clearing first stops repeated binds from stacking item views.
        periscope?.removeAllViews()
        try {
            // An index past the end of the list throws, and the catch just skips that slot, so a
            // one-item list yields one view.
            createItemView(info?.mItems?.get(0), 0, info?.mBubbleType)?.let { view ->
                periscope?.addView(view)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // Only this second item, at position 1, can get a bubble.
            createItemView(info?.mItems?.get(1), 1, info?.mBubbleType)?.let { view ->
                periscope?.addView(view)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Runs after the subtitle is set, so an active countdown can replace that text with its
        // pre-title.
        bindCountDown(subTitle, countDownView, info?.mCountDownList, info?.mSubTitle?.mName)
    }

    private fun bindCountDown(
        subTitle: TextView?,
        countDownView: CountingTimerView?,
        countDownList: List<SceneInfoV5Model.BlockInfo.CountDown>?,
        subTitleText: String?,
    ) {
        // mTime is in milliseconds and is divided by 1000 to get seconds. With entries [ended,
        // future A, future B], A is picked; when A finishes the rebind picks B, and after B the
        // original subtitle comes back.
        val data = countDownList?.firstOrNull {
            TimeUtils.isNotExpired(it.mTime / 1000) //计算时间未结束
        }

        if (data == null) {
            countDownView?.visibility = View.GONE
            subTitle?.text = subTitleText
            return
        }else{
            countDownView?.visibility = View.VISIBLE
            subTitle?.text = data?.mPreTitle
        }

        // If parsing fails, none of the three setters run, so the subtitle and timer keep their
        // earlier colors.
        try {
            val color = Color.parseColor(data?.mColor)
            subTitle?.setTextColor(color)
            countDownView?.setTimerTextColor(color)
            countDownView?.setSeparatorColor(color)
        }catch (e: Exception) {
            e.printStackTrace()
        }

        // Each call installs a new listener, and its onFinish re-runs the selection with the same
        // list and fallback text.
        countDownView?.setOnCountingTimerListener(object : CountingTimerView.OnCountingTimerListener{
            override fun onFinish() {
                bindCountDown(subTitle, countDownView, countDownList,subTitleText)
            }
        })
        // data is non-null here because the null case returned above.
        countDownView?.startCountdown(data!!.mTime/1000)
    }

    /**
     * Only a repeat adds a bubble, so the first bubble appears one full cycle (600ms) after start.
     */
    class PeriscopeAnimatorListener(private val periscope: PeriscopeLayout?) :
        Animator.AnimatorListener {

        override fun onAnimationRepeat(animation: Animator) {
            periscope?.addBubble()
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }
    }

    /**
     * Returns null for a null item. The view is inflated without a parent, and the caller adds it.
     */
    private fun createItemView(items: SceneInfoV5Model.BlockInfo.Items?, position: Int, bubbleType: Int?): View? {
        items ?: return null

        val itemView = LayoutInflater.from(context).inflate(R.layout.layout_secene_right_block_item, null)

        itemView?.let { itemViewSafe ->
            itemViewSafe.findViewById<ImageView?>(R.id.iv_item_img)?.run {
                layoutParams = layoutParams.apply {
                    this.width = mRightImgWidth
                    this.height = mRightImgWidth
                }

                loadImage(this, items?.mImg)
            }
        }

        val itemLogoContainer = itemView?.findViewById<View?>(R.id.ll_item_logo_container)
        val itemLogo = itemView?.findViewById<ImageView?>(R.id.iv_item_logo)
        val itemPrice = itemView?.findViewById<TextView?>(R.id.tv_item_price)
        val periscope = itemView?.findViewById<PeriscopeLayout?>(R.id.pl_periscope)
        val liveImg = itemView?.findViewById<ImageView?>(R.id.iv_live_animation)

        // A non-null logo shows the logo container and hides the price. Otherwise a non-null price
        // is shown in its own color. With neither, both are hidden.
        items?.mLogo.let { logo ->
            items?.mPrice.let { price ->
                when {
                    // logo优先级高于price
                    logo != null -> {
                        itemLogoContainer?.visibility = View.VISIBLE
                        itemPrice?.visibility = View.GONE
                        itemLogo?.loadIconPromotion(logo)
                    }

                    price != null -> {
                        itemLogoContainer?.visibility = View.GONE
                        itemPrice?.visibility = View.VISIBLE

                        itemPrice?.text = price.mName
                        price.mColor.also { colorString ->
                            applyTextColor(itemPrice, colorString)
                        }
                    }

                    else -> {
                        itemLogoContainer?.visibility = View.GONE
                        itemPrice?.visibility = View.GONE
                    }
                }
            }
        }

        // Position 0 keeps the layout's own visibility for the live image and periscope. Bubble
        // types 1 and 2 also hide the price and logo picked above, and an unknown or null type
        // hides both bubble views.
        if (position == 1) {
            when(bubbleType) {
                // 无气泡
                0 -> {
                    liveImg?.visibility = View.GONE
                    periscope?.visibility = View.GONE
                }
                // 无动画的气泡
                1 -> {
                    liveImg?.visibility = View.VISIBLE
                    periscope?.visibility = View.GONE
                    itemPrice?.visibility = View.GONE
                    itemLogoContainer?.visibility = View.GONE
                }

                // 跳动的气泡
                2 -> {
                    liveImg?.visibility = View.VISIBLE
                    periscope?.visibility = View.VISIBLE
                    // Drawables and icon size are set before the animation starts, so the first
                    // added bubble already uses them.
                    periscope?.setDrawables( bubbleDrawables )
                    periscope?.setIconSize(iconSize)
                    startScaleAnimation(liveImg, periscope)
                    itemPrice?.visibility = View.GONE
                    itemLogoContainer?.visibility = View.GONE
                }

                else -> {
                    liveImg?.visibility = View.GONE
                    periscope?.visibility = View.GONE
                }
            }
        }

        return itemView
    }



    /**
     * Two infinite animators run together on the live image. The anchor's attach state starts and
     * cancels the pair.
     */
    private fun startScaleAnimation(liveImg: ImageView?, periscope: PeriscopeLayout?) {
        val scaleX = ObjectAnimator.ofFloat(liveImg, View.SCALE_X, *scaleValues)
        val scaleY = ObjectAnimator.ofFloat(liveImg, View.SCALE_Y, *scaleValues)
        scaleY.repeatCount = ObjectAnimator.INFINITE
        scaleX.repeatCount = ObjectAnimator.INFINITE
        scaleX.duration = animationDuration.toLong()
        scaleY.duration = animationDuration.toLong()

        val animatorSet = AnimatorSet()
        animatorSet.setInterpolator(LinearInterpolator())
        animatorSet.playTogether(scaleX, scaleY)
        // The listener sits on scaleX only, so each cycle adds one bubble rather than two.
        scaleX.addListener(PeriscopeAnimatorListener(periscope))
        // Runs only while the item is attached, so removed or detached items stop adding hearts.
        val anchor: View? = liveImg ?: periscope
        anchor?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                animatorSet.start()
            }

            override fun onViewDetachedFromWindow(v: View) {
                animatorSet.cancel()
            }
        })
        // The attach listener only reacts to later changes, so an anchor that is already attached
        // needs a direct start.
        if (anchor?.isAttachedToWindow == true) {
            animatorSet.start()
        }
    }

    /**
     * URLs containing ".webp" load as they are. Any other URL, null included, gets 4dp rounded
     * corners. imgView must be non-null, since it is forced with !!.
     */
    private fun loadImage(imgView: ImageView?, imgUrl: String?) {
        if (imgUrl != null && imgUrl.contains(".webp")) {
            Glide.with(context).load(imgUrl).into(imgView!!)
        } else {
            Glide.with(context).load(imgUrl).apply(RequestOptions.bitmapTransform(
                RoundedCorners(BeidianUtils.dpToPx(4f)))).into(imgView!!)
        }
    }

    /**
     * Opens the block's mTarget and records its title.
     */
    class LeftBlockClickListener(private val sceneInfoV5View: SceneInfoV5View,
        private val blockInfo: SceneInfoV5Model.BlockInfo) : OnClickListener {
        override fun onClick(v: View?) {
            UrlRouter.open(sceneInfoV5View.context, blockInfo.mTarget)
            trackClick("首页豆腐块_左侧_点击", blockInfo.mTitle)
        }
    }

    /**
     * Reads the first entry, so the list needs at least one item when clicked.
     */
    class TopRightBlockClickListener(private val sceneInfoV5View: SceneInfoV5View,
        private val blockInfos: List<SceneInfoV5Model.BlockInfo>?) : OnClickListener {
        override fun onClick(v: View?) {
            UrlRouter.open(sceneInfoV5View.context, blockInfos?.get(0)?.mTarget)
            trackClick("首页豆腐块_右上_点击", blockInfos?.get(0)?.mTitle)

        }
    }

    /**
     * Reads the second entry, so the list needs at least two items when clicked.
     */
    class BottomRightBlockClickListener(private val sceneInfoV5View: SceneInfoV5View,
        private val blockInfos: List<SceneInfoV5Model.BlockInfo>?) : OnClickListener {
        override fun onClick(v: View?) {
            UrlRouter.open(sceneInfoV5View.context, blockInfos?.get(1)?.mTarget)
            trackClick("首页豆腐块_右下_点击", blockInfos?.get(1)?.mTitle)
        }
    }

    companion object {

        @JvmStatic
        fun applyTextColor(textView: TextView?, colorString: String?) {
            try {
                textView?.setTextColor(Color.parseColor(colorString))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun trackClick(trackName: String, title: String?) {
            val params = HashMap<String, Any>()
            params["e_name"] = trackName
            params["title"] = title ?: ""
            params["router"] = "obm/mart/home"
            AnalyseManager2.getTracker().onEventWithParams("event_click", params)
        }
    }

}
