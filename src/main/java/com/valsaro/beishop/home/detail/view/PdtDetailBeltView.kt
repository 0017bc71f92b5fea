/*
 * Shows one promotional belt above the product detail, chosen from five belt layouts inflated into
 * this LinearLayout. bindDynamicInfo reads PdtDetailDynamicInfo and calls one bind method (super
 * hot, promotion atmosphere, factory or VIP); that method makes its layout VISIBLE and sets GONE
 * on the others it handles. Each bind method compares startTime and endTime with the current time
 * to pick a phase: counting down to start, counting down to end, or ended. Any countdown started
 * here reports its finish to the ResultCallback given through setExecutor. All child lookups go
 * through findCachedView, which keeps the views it finds in a map.
 */
package com.valsaro.beishop.home.detail.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valsaro.minebex.MinebexApp
import com.valsaro.minebex.imageloader.ImageLoadListener2
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.utils.TimeUtils
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.detail.callback.ResultCallback
import com.valsaro.beishop.home.detail.model.PromAtmoModel
import com.valsaro.beishop.home.detail.model2.HeightHolder
import com.valsaro.beishop.home.detail.request.PdtDetailDynamicInfo
import com.valsaro.beishop.home.home.view.PdtTotalCountView
import com.valsaro.beishop.home.util.BlurBitmap

/**
 * 商品详情腰封
 */
class PdtDetailBeltView : LinearLayout {

    /**
     * Created lazily by findCachedView and keyed by view id; it can also hold a null value when an
     * id is not found in the inflated layout.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Receives a HeightHolder built from the countdown's callbackType each time a started
     * countdown finishes; while it is null, finishes are ignored.
     */
    private var executor: ResultCallback<Any>? = null

    private var paint: Paint = Paint()

    /**
     * Fallback belt height, passed to BeidianUtils.halfDpToPx when the photo height is missing or
     * is not an integer.
     */
    private val defaultImageHeight = 106

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Inflates the belt layout with this view as parent, so every id that findCachedView looks up
     * must exist in layout_pdt_detail_belt.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.layout_pdt_detail_belt, this)
    }

    /**
     * Entry point; a null dynamicInfo returns at once and leaves the belt as it was.
     * singleHotExpired is treated as false when it is null or false.
     */
    fun bindDynamicInfo(dynamicInfo: PdtDetailDynamicInfo?, singleHotExpired: Boolean?, startTime: Long, endTime: Long) {
        if (dynamicInfo == null) {
            return
        }
        // The super-hot flag wins over every other belt: when it is set, mPromAtmo and mVipYaofeng
        // are not read at all.
        if (dynamicInfo.mIsSuperHot) {
            bindSuperHotBelt(dynamicInfo.isHideSuperHotNum, dynamicInfo.descAfterHide, dynamicInfo.mSuperHotIcon, dynamicInfo.mSuperHotText, dynamicInfo.mSuperHotUnit, dynamicInfo.mIIdSoldNum, startTime, endTime)
            return
        }
        val superSaleModel = dynamicInfo.mPromAtmo
        if (superSaleModel != null) {
            val factoryDesc = superSaleModel.factoryDesc
            // A null or empty factoryDesc gives the plain promotion belt; any non-empty text gives
            // the factory belt, which shows that text.
            if (factoryDesc == null || factoryDesc.isEmpty()) {
                bindPromAtmoBelt(superSaleModel, dynamicInfo.mYaofenText, singleHotExpired == true, startTime, endTime)
            } else bindFactoryBelt(superSaleModel, singleHotExpired == true, startTime, endTime)
        } else {
            // The VIP belt is used only when there is no promotion model; if both models are null,
            // no bind method runs and visibility is not changed.
            val vipYaofeng = dynamicInfo.mVipYaofeng
            if (vipYaofeng != null) {
                bindVipBelt(vipYaofeng, singleHotExpired == true, startTime, endTime)
            } else if (singleHotExpired == true) {
            }
        }
    }

    /**
     * VIP腰封
     */
    private fun bindVipBelt(vipYaofeng: PdtDetailDynamicInfo.VipYaofeng?, singleHotExpired: Boolean, startTime: Long, endTime: Long) {
        // Holds the raw color string only so it can be parsed inside the try block below.
        var mTextColor = ""
        (findCachedView(R.id.layout_vip_belt) as VipBeltView?)?.visibility = View.VISIBLE
        (findCachedView(R.id.layout_prom_atmo_belt) as ConstraintLayout?)?.visibility = View.GONE
        (findCachedView(R.id.layout_super_hot_belt) as ConstraintLayout?)?.visibility = View.GONE
        (findCachedView(R.id.layout_normal_belt) as RelativeLayout?)?.visibility = View.GONE
        (findCachedView(R.id.layout_factory_belt) as ConstraintLayout?)?.visibility = View.GONE
        (findCachedView(R.id.layout_vip_belt) as VipBeltView?)?.updateVipBelt(vipYaofeng)
        // These three children are found on the VIP belt itself, not through findCachedView, so
        // they are looked up again on every bind.
        val mTvPoint = (findCachedView(R.id.layout_vip_belt) as VipBeltView?)?.findViewById<TextView>(R.id.tv_vip_sold_point)
        val mTvDes = (findCachedView(R.id.layout_vip_belt) as VipBeltView?)?.findViewById<TextView>(R.id.tv_vip_countdown_desc)
        val mTvCountDown = (findCachedView(R.id.layout_vip_belt) as VipBeltView?)?.findViewById<CountDownText>(R.id.tv_vip_timer)
        // Falls back to the white color resource when the text color is null, empty, or rejected
        // by Color.parseColor; for example "#FF0000" parses to red, and "red1" throws and falls
        // back to white.
        val color = if (vipYaofeng?.mImgBg?.mTextColor.isNullOrEmpty()) {
            MinebexApp.getApplication().resources.getColor(R.color.white)
        } else {
            try {
                mTextColor = vipYaofeng?.mImgBg?.mTextColor ?: ""
                mTextColor.let {
                    Color.parseColor(it)
                }
            } catch (e: IllegalArgumentException) {
                MinebexApp.getApplication().resources.getColor(R.color.white)
            }
        }
        // When expired, the timer and its label are hidden and only the sold-point text takes the
        // color; no countdown is started.
        if (singleHotExpired) {
            mTvDes?.visibility = View.GONE
            mTvCountDown?.visibility= View.GONE
            mTvPoint?.setTextColor(color)
        } else {
            // TimeUtils.isAfterNow(startTime) selects the branch labelled as counting to the
            // start. Otherwise, if TimeUtils.isBeforeNow(endTime) is false, the code counts down
            // to endTime, and in every other case it hides the timer.
            if (TimeUtils.isAfterNow(startTime)) {
                mTvDes?.visibility = View.VISIBLE
                mTvCountDown?.visibility= View.VISIBLE
                mTvPoint?.setTextColor(color)
                mTvDes?.setTextColor(color)
                mTvCountDown?.setTextColor(color)
                mTvDes?.text = "距开始仅剩"
                // Type 1 marks a countdown to the start time; the label text has no unit because
                // hasUnit is false.
                startCountDown(mTvCountDown, startTime, 1, false)
            } else if (!TimeUtils.isBeforeNow(endTime)) {
                mTvDes?.visibility = View.VISIBLE
                mTvCountDown?.visibility= View.VISIBLE
                mTvPoint?.setTextColor(color)
                mTvDes?.setTextColor(color)
                mTvCountDown?.setTextColor(color)
                mTvDes?.text = "距结束仅剩"
                // Type 2 marks a countdown to the end time; the executor receives a HeightHolder
                // with this value when the timer finishes.
                startCountDown(mTvCountDown, endTime, 2, false)
            } else {
                mTvDes?.visibility= View.GONE
                mTvCountDown?.visibility= View.GONE
                mTvPoint?.setTextColor(color)
            }
        }
    }

    /**
     * 超级爆款腰封
     * @param isHideNum  是否隐藏销量数字, 为true时使用手动设置的销量文本，不为true时使用计数器
     * @param descAfterHide  隐藏销售数字时要显示的销量文本
     * @param iconUrl    爆款icon
     * @param saleNum    销量数字
     * @param unit       销量单位
     * @param startTime    开始计时
     * @param endTime    结束计时
     */
    fun bindSuperHotBelt(isHideNum: Boolean, descAfterHide: String?, iconUrl: String?, saleNum: String?, unit: String?, saleCnt: Int, startTime: Long, endTime: Long) {
        (findCachedView(R.id.layout_vip_belt) as VipBeltView?)?.visibility = View.GONE
        (findCachedView(R.id.layout_prom_atmo_belt) as ConstraintLayout?)?.visibility = View.GONE
        (findCachedView(R.id.layout_super_hot_belt) as ConstraintLayout?)?.visibility = View.VISIBLE
        (findCachedView(R.id.layout_normal_belt) as RelativeLayout?)?.visibility = View.GONE
        (findCachedView(R.id.layout_factory_belt) as ConstraintLayout?)?.visibility = View.GONE
        (findCachedView(R.id.iv_super_hot) as ImageView?)?.also {
            // The icon is loaded with imageType 2 through the loadImgByUrl extension.
            it.loadImgByUrl(iconUrl) { imageType = 2 }
        }
        // Exactly one of the counter view and the plain sold text stays visible; descAfterHide may
        // be null, which leaves the text view empty.
        if (isHideNum) {
            (findCachedView(R.id.super_hot_count_up_view) as PdtTotalCountView?)?.visibility = View.GONE
            (findCachedView(R.id.tv_super_hot_sold) as TextView?)?.visibility = View.VISIBLE
            (findCachedView(R.id.tv_super_hot_sold) as TextView?)?.text = descAfterHide
        } else {
            (findCachedView(R.id.super_hot_count_up_view) as PdtTotalCountView?)?.visibility = View.VISIBLE
            (findCachedView(R.id.tv_super_hot_sold) as TextView?)?.visibility = View.GONE
        }
        // Labels are updated only for a non-empty saleNum, so an empty value keeps the labels from
        // the previous bind.
        if (!saleNum.isNullOrEmpty()) {
            (findCachedView(R.id.super_hot_count_up_view) as PdtTotalCountView?)?.setLabels(saleNum, unit)
        }
        // 未开始时不更新销量
        if (saleCnt > 0 && ((findCachedView(R.id.super_hot_count_up_view) as PdtTotalCountView?)?.mTimeIsNotStart != true)) {
            (findCachedView(R.id.super_hot_count_up_view) as PdtTotalCountView?)?.showCount(saleCnt, "")
        }
        // The phase test runs after the count update, so in the pre-start phase showCount(0,
        // "即将开抢") replaces any count set just above.
        if (TimeUtils.isAfterNow(startTime)) {
            (findCachedView(R.id.tv_super_hot_countdown_desc) as TextView?)?.text = "距开始仅剩"
            (findCachedView(R.id.super_hot_count_up_view) as PdtTotalCountView?)?.showCount(0, "即将开抢")
            (findCachedView(R.id.layout_super_hot_belt) as ConstraintLayout?)?.setBackgroundColor(MinebexApp.getApplication().resources.getColor(R.color.color_1EAE44))
            // The start countdown here shows units and uses a green background; the end countdown
            // below uses a red one.
            startCountDown((findCachedView(R.id.tv_super_hot_timer) as CountDownText?), startTime, 1, true)
        } else if (!TimeUtils.isBeforeNow(endTime)) {
            (findCachedView(R.id.tv_super_hot_countdown_desc) as TextView?)?.text = "距结束仅剩"
            (findCachedView(R.id.layout_super_hot_belt) as ConstraintLayout?)?.setBackgroundColor(MinebexApp.getApplication().resources.getColor(R.color.color_E31436))
            // Type 2 is reported when the end countdown finishes, the same type the other belts
            // use.
            startCountDown((findCachedView(R.id.tv_super_hot_timer) as CountDownText?), endTime, 2, true)
        } else {
            (findCachedView(R.id.tv_super_hot_countdown_desc) as TextView?)?.text = "已结束"
            (findCachedView(R.id.tv_super_hot_timer) as CountDownText?)?.hide()
        }

    }

    /**
     * 营销氛围
     */
    fun bindPromAtmoBelt(promAtmo: PromAtmoModel, yaofenText: String?, singleHotExpired: Boolean, startTime: Long, endTime: Long) {
        // 隐藏VIP
        (findCachedView(R.id.layout_vip_belt) as VipBeltView?)?.visibility = View.GONE
        (findCachedView(R.id.layout_prom_atmo_belt) as ConstraintLayout?)?.visibility = View.VISIBLE
        (findCachedView(R.id.layout_super_hot_belt) as ConstraintLayout?)?.visibility = View.GONE
        (findCachedView(R.id.layout_normal_belt) as RelativeLayout?)?.visibility = View.GONE
        (findCachedView(R.id.layout_factory_belt) as ConstraintLayout?)?.visibility = View.GONE

        // Filled from the photo chosen for the current phase; they stay null if that photo model
        // is null, which ends the method early below.
        var tmpImgUrl: String? = null
        var tmpImgHeight: String? = null
        var tmpTextColor: String? = null

        // In the expired case only the photo changes: the title, countdown label and timer keep
        // whatever state an earlier bind left.
        if (singleHotExpired) {
            promAtmo.normalPhoto?.also {
                tmpImgUrl = it.url
                tmpImgHeight = it.height
                tmpTextColor = it.textColor
            }
        } else {
            // Pre-start uses foreShowPhoto; the running and ended phases both use specialSalePhoto
            // and differ only in their texts and the timer.
            if (TimeUtils.isAfterNow(startTime)) {
                promAtmo.foreShowPhoto?.also {
                    tmpImgUrl = it.url
                    tmpImgHeight = it.height
                    tmpTextColor = it.textColor
                }
                (findCachedView(R.id.tv_prom_atmo_title) as TextView?)?.visibility = View.VISIBLE
                (findCachedView(R.id.tv_prom_atmo_title) as TextView?)?.text = "即将开抢"
                (findCachedView(R.id.tv_prom_atmo_countdown_desc) as TextView?)?.visibility = View.VISIBLE
                (findCachedView(R.id.tv_prom_atmo_countdown_desc) as TextView?)?.text = "距开始仅剩"
                // Started before the image check below, so the countdown runs even if the method
                // returns because there is no image URL.
                startCountDown((findCachedView(R.id.tv_prom_atmo_timer) as CountDownText?), startTime, 1, false)
            } else if (!TimeUtils.isBeforeNow(endTime)) {
                // Same photo as the ended branch; only the title, label text and timer differ.
                promAtmo.specialSalePhoto?.also {
                    tmpImgUrl = it.url
                    tmpImgHeight = it.height
                    tmpTextColor = it.textColor
                }
                (findCachedView(R.id.tv_prom_atmo_title) as TextView?)?.visibility = View.VISIBLE
                (findCachedView(R.id.tv_prom_atmo_title) as TextView?)?.text = "限时特卖"
                (findCachedView(R.id.tv_prom_atmo_countdown_desc) as TextView?)?.visibility = View.VISIBLE
                (findCachedView(R.id.tv_prom_atmo_countdown_desc) as TextView?)?.text = "距结束仅剩"
                startCountDown((findCachedView(R.id.tv_prom_atmo_timer) as CountDownText?), endTime, 2, false)
            } else {
                // The ended phase keeps the countdown label visible but puts the end text in it,
                // and hides the timer.
                promAtmo.specialSalePhoto?.also {
                    tmpImgUrl = it.url
                    tmpImgHeight = it.height
                    tmpTextColor = it.textColor
                }
                (findCachedView(R.id.tv_prom_atmo_title) as TextView?)?.visibility = View.VISIBLE
                (findCachedView(R.id.tv_prom_atmo_title) as TextView?)?.text = "限时特卖"
                (findCachedView(R.id.tv_prom_atmo_countdown_desc) as TextView?)?.visibility = View.VISIBLE
                (findCachedView(R.id.tv_prom_atmo_countdown_desc) as TextView?)?.text = "已结束"
                (findCachedView(R.id.tv_prom_atmo_timer) as CountDownText?)?.hide()
            }
        }

        // Without an image URL, the yaofenText override, the text color and the height change are
        // all skipped, and the phase texts set above stay.
        if (tmpImgUrl.isNullOrEmpty()) {
            return
        }
        // A non-empty yaofenText replaces the phase title, for example "即将开抢" or "限时特卖", set
        // above.
        if (!yaofenText.isNullOrEmpty()) {
            (findCachedView(R.id.tv_prom_atmo_title) as TextView?)?.text = yaofenText
        }
        // The cast is non-null, so the promotion belt view must exist in the layout; a null or
        // empty color leaves the text colors unchanged.
        setTextColorRecursive(findCachedView(R.id.layout_prom_atmo_belt) as ConstraintLayout, tmpTextColor)

        // 图片相关
        loadBeltImage(tmpImgUrl, tmpImgHeight, findCachedView(R.id.layout_prom_atmo_belt) as ConstraintLayout, findCachedView(R.id.iv_prom_atmo_bg) as ImageView)
    }

    /**
     * 带工厂描述的营销氛围
     */
    fun bindFactoryBelt(promAtmo: PromAtmoModel, singleHotExpired: Boolean, startTime: Long, endTime: Long) {
        // 隐藏VIP
        (findCachedView(R.id.layout_vip_belt) as VipBeltView?)?.visibility = View.GONE
        (findCachedView(R.id.layout_prom_atmo_belt) as ConstraintLayout?)?.visibility = View.GONE
        (findCachedView(R.id.layout_super_hot_belt) as ConstraintLayout?)?.visibility = View.GONE
        (findCachedView(R.id.layout_normal_belt) as RelativeLayout?)?.visibility = View.GONE
        (findCachedView(R.id.layout_factory_belt) as ConstraintLayout?)?.visibility = View.VISIBLE

        // Same selection as in bindPromAtmoBelt; a null photo for the phase leaves the URL null
        // and skips the color and image steps.
        var tmpImgUrl: String? = null
        var tmpImgHeight: String? = null
        var tmpTextColor: String? = null

        // When expired, the factory text goes into the countdown label view instead of
        // tv_factory_desc, and no timer is started.
        if (singleHotExpired)  {
            promAtmo.normalPhoto?.also {
                tmpImgUrl = it.url
                tmpImgHeight = it.height
                tmpTextColor = it.textColor
            }
            (findCachedView(R.id.tv_factory_countdown_desc) as TextView?)?.visibility = View.VISIBLE
            (findCachedView(R.id.tv_factory_countdown_desc) as TextView?)?.text = promAtmo.factoryDesc
        } else {
            // The pre-start branch shows the upcoming views; the running branch hides them again,
            // so a belt rebound after the start switches cleanly.
            if (TimeUtils.isAfterNow(startTime)) {
                promAtmo.foreShowPhoto?.also {
                    tmpImgUrl = it.url
                    tmpImgHeight = it.height
                    tmpTextColor = it.textColor
                }
                (findCachedView(R.id.tv_factory_desc) as TextView?)?.visibility = View.VISIBLE
                (findCachedView(R.id.tv_factory_desc) as TextView?)?.text = promAtmo.factoryDesc
                (findCachedView(R.id.tv_factory_upcoming) as TextView?)?.visibility = View.VISIBLE
                (findCachedView(R.id.tv_factory_upcoming_time) as TextView?)?.visibility = View.VISIBLE
                // Countdowns on the factory belt show units, like the super-hot belt and unlike
                // the promotion belt.
                startCountDown((findCachedView(R.id.tv_factory_timer) as CountDownText?), startTime, 1, true)
            } else if (!TimeUtils.isBeforeNow(endTime)) {
                // The running phase keeps the countdown label's existing text; only its visibility
                // is set here.
                promAtmo.specialSalePhoto?.also {
                    tmpImgUrl = it.url
                    tmpImgHeight = it.height
                    tmpTextColor = it.textColor
                }
                (findCachedView(R.id.tv_factory_desc) as TextView?)?.visibility = View.VISIBLE
                (findCachedView(R.id.tv_factory_desc) as TextView?)?.text = promAtmo.factoryDesc
                (findCachedView(R.id.tv_factory_upcoming) as TextView?)?.visibility = View.GONE
                (findCachedView(R.id.tv_factory_upcoming_time) as TextView?)?.visibility = View.GONE
                (findCachedView(R.id.tv_factory_countdown_desc) as TextView?)?.visibility = View.VISIBLE
                startCountDown((findCachedView(R.id.tv_factory_timer) as CountDownText?), endTime, 2, true)
            } else {
                // The ended phase reuses specialSalePhoto, replaces the label text with the end
                // text and hides the timer.
                promAtmo.specialSalePhoto?.also {
                    tmpImgUrl = it.url
                    tmpImgHeight = it.height
                    tmpTextColor = it.textColor
                }
                (findCachedView(R.id.tv_factory_desc) as TextView?)?.visibility = View.VISIBLE
                (findCachedView(R.id.tv_factory_desc) as TextView?)?.text = promAtmo.factoryDesc
                (findCachedView(R.id.tv_factory_countdown_desc) as TextView?)?.visibility = View.VISIBLE
                (findCachedView(R.id.tv_factory_countdown_desc) as TextView?)?.text = "已结束"
                (findCachedView(R.id.tv_factory_timer) as CountDownText?)?.hide()
            }
        }

        // Returns before the color and image steps when the chosen photo has no URL; the texts set
        // above stay.
        if (tmpImgUrl.isNullOrEmpty()) {
            return
        }
        // The factory belt view is cast without a null check and must exist in the layout.
        setTextColorRecursive(findCachedView(R.id.layout_factory_belt) as ConstraintLayout, tmpTextColor)

        // 图片相关
        loadBeltImage(tmpImgUrl, tmpImgHeight, findCachedView(R.id.layout_factory_belt) as ConstraintLayout, findCachedView(R.id.iv_factory_bg) as ImageView)
    }

    /**
     * Sets the belt height first and then loads the image asynchronously; BeltImageCallback puts
     * the result into imgView.
     */
    private fun loadBeltImage(imgUrl: String?, imgHeight: String?, beltView: ViewGroup, imgView: ImageView) {
        // For example "120" gives halfDpToPx(120); null, "" or "12.5" all give the default 106.
        val finHeight: Int = if (imgHeight.isNullOrEmpty()) {
            defaultImageHeight
        } else try {
            imgHeight.toInt()
        } catch (e: NumberFormatException) {
            defaultImageHeight
        }
        // The height is set on the belt container, not on the image view, and the params are
        // assigned back so the change takes effect.
        val layoutParams = beltView.layoutParams
        layoutParams.height = BeidianUtils.halfDpToPx(finHeight)
        beltView.layoutParams = layoutParams
        // The load uses the application context, and no tag view is passed; the callback writes
        // the bitmap straight into imgView.
        ImageLoader.with(MinebexApp.getApplication()).load(imgUrl)
                .listener(BeltImageCallback(imgView))
                .fetch()
    }

    /**
     * Colors every TextView below beltView at any depth; beltView itself is never colored, even
     * when it is a TextView.
     */
    private fun setTextColorRecursive(beltView: View, colorText: String?) {
        // A null or empty color leaves all text colors as they are.
        if (colorText.isNullOrEmpty()) {
            return
        }
        // A view that is not a ViewGroup has no children to visit, so nothing happens.
        if (beltView is ViewGroup) {
            val childCount = beltView.childCount
            for (i in 0 until childCount) {
                val tmpView = beltView.getChildAt(i)
                // Nested groups are visited depth-first with the same color string.
                if (tmpView is ViewGroup) {
                    setTextColorRecursive(tmpView, colorText)
                } else if (tmpView is TextView) {
                    // The string is parsed again for each TextView; a bad value throws for each
                    // one, and each throw is only printed.
                    try {
                        tmpView.setTextColor(Color.parseColor(colorText))
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }

                }
            }
        }
    }

    /**
     * Shows the timer, sets whether it shows units and sets its finish listener before starting
     * the countdown to endSec; a null timerView makes the call do nothing.
     */
    private fun startCountDown(timerView: CountDownText?, endSec: Long, callbackType: Int, hasUnit: Boolean) {
        timerView?.also {
            it.visibility = View.VISIBLE
            it.setHasUnit(hasUnit)
            // Each call installs a new listener; executor is read when the timer finishes, so an
            // executor set after this call still receives the result.
            it.setOnFinishListener(object : CountDownText.FinishListener {
                override fun onFinish() {
                    executor?.accept(HeightHolder(callbackType))
                }
            })
            // endSec is the startTime or endTime given to the bind method, passed through
            // unchanged.
            it.startCountDown(endSec)
        }

    }

    /**
     * Can be called before or after binding, since the finish listeners read the field only when a
     * timer finishes.
     */
    fun setExecutor(executor: ResultCallback<Any>?) {
        this.executor = executor
    }

    /**
     * Fits the downloaded bitmap to the width held by BlurBitmap, cropping it or stretching it,
     * and then shows it in the given ImageView.
     */
    class BeltImageCallback(private val imageVIew: ImageView) : ImageLoadListener2 {

        /**
         * Casts the load result to Bitmap without a check; a result that is not a Bitmap makes the
         * cast throw.
         */
        override fun onLoadSuccessed(tag: View?, imageUrl: String?, t: Any?) {
            val combinedBitmap: Bitmap
            val blurHelper = BlurBitmap(t as Bitmap)
            // bitmap剪切
            if (blurHelper.width > blurHelper.size) {
                // When the helper's width is larger than size, the left part, size pixels wide, is
                // kept at full height.
                combinedBitmap = Bitmap.createBitmap(blurHelper.bitmap, 0, 0, blurHelper.size, blurHelper.bitmap.height);
            } else if (blurHelper.width == blurHelper.size) {
                // When the widths match, the bitmap is used as it is.
                combinedBitmap = blurHelper.bitmap
            } else {
                // 拉伸
                val stretchBitmapLeft =  Bitmap.createBitmap(blurHelper.bitmap, 0, 0, blurHelper.bitmap.width - blurHelper.radius, blurHelper.bitmap.height)
                // In the narrower case the bitmap is split into a left part and a right strip that
                // is radius pixels wide.
                val stretchBitmapRight = Bitmap.createBitmap(blurHelper.bitmap, blurHelper.bitmap.width - blurHelper.radius, 0, blurHelper.radius, blurHelper.bitmap.height)
                val stretchHeightImg = blurHelper.bitmap.height
                // For example, with a bitmap 300 wide, radius 20 and size 400, the left part is
                // 280 wide, so the 20-pixel strip is stretched to 120.
                val stretchWidth = blurHelper.size - stretchBitmapLeft.width
                // Scaling only the right strip keeps the left part undistorted and fills the
                // missing width with the stretched edge.
                val stretchBitmapCenter = Bitmap.createScaledBitmap(stretchBitmapRight, stretchWidth, stretchHeightImg, true)
                // The target is size wide and as tall as the source, so the left part and the
                // stretched strip together fill it exactly.
                combinedBitmap = Bitmap.createBitmap(blurHelper.size, stretchHeightImg, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(combinedBitmap)
                // The left part is drawn at x 0 and the stretched strip right after it, at x equal
                // to the left part's width.
                canvas.drawBitmap(stretchBitmapLeft, 0f, 0f, null)
                canvas.drawBitmap(stretchBitmapCenter, stretchBitmapLeft.width.toFloat(), 0f, null);
            }
            // Replaces whatever bitmap the view showed before.
            imageVIew.setImageBitmap(combinedBitmap)
        }

        /**
         * A failed load leaves the image view unchanged; only the belt height set in loadBeltImage
         * has changed.
         */
        override fun onLoadFailed(tag: View?, imageUrl: String?, reason: String?) {

        }

        override fun onLoadStarted(view: View?) {

        }
    }

    /**
     * Updates the super-hot counter with a new sold count, for example from a later refresh, using
     * the same pre-start rule as bindSuperHotBelt.
     */
    fun setSuperHotSaleNum(saleNum: Int) {
        // A null mTimeIsNotStart counts as started, so the count is updated unless the flag is
        // exactly true.
        if ((findCachedView(R.id.super_hot_count_up_view) as PdtTotalCountView?)?.mTimeIsNotStart != true) {
            (findCachedView(R.id.super_hot_count_up_view) as PdtTotalCountView?)?.showCount(saleNum, "")
        }
    }

    /**
     * Looks up and caches child views of this layout by id.
     */
    private fun findCachedView(id: Int) : View?{
        // The map is created on first use, so every lookup goes through this method.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cached null is the same as a miss to the elvis operator, so an id that is not found is
        // searched again with findViewById on every call.
        return viewCache?.get(id) ?:  findViewById<View?>(id).also {
            viewCache?.set(id, it)
        }
    }
}
