package com.valsaro.beishop.home.home.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaro.minebex.utils.TimeUtils
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.home.home.model.NewSceneInfoModel

/**
 * 首页场景位: quality block on the left, live block on the right. The live block counts down to
 * the begin time of its first item that has not begun yet.
 */
class NewSceneInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * One timer per view; bindLiveItems cancels the old one before starting another, so a rebind
     * never leaves two timers writing the same text.
     */
    @JvmField
    var countDownTimer: CountDownTimer? = null
    /**
     * Initializers run before init in declaration order, so both blocks exist when init adds them.
     */
    private val qualityBlock = createBlock()
    private val liveBlock = createBlock()

    init {
        orientation = HORIZONTAL
        addView(qualityBlock, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(liveBlock, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    /**
     * Child order is icon, title, description, item row; bindBlock and bindLiveItems read the
     * children by these indexes.
     */
    private fun createBlock(): LinearLayout {
        val block = LinearLayout(context)
        block.orientation = VERTICAL
        val padding = BeidianUtils.dpToPx(8f)
        block.setPadding(padding, padding, padding, padding)
        block.addView(ImageView(context), LayoutParams(LayoutParams.WRAP_CONTENT, BeidianUtils.dpToPx(18f)))
        block.addView(TextView(context))
        block.addView(TextView(context))
        val items = LinearLayout(context)
        items.orientation = HORIZONTAL
        block.addView(items)
        return block
    }

    private fun bindBlock(block: LinearLayout, icon: String?, title: String?, desc: String?, descColor: String?,
                          target: String?, items: List<NewSceneInfoModel.ItemsBean>?) {
        (block.getChildAt(0) as ImageView).loadImgByUrl(icon)
        (block.getChildAt(1) as TextView).text = title
        val descView = block.getChildAt(2) as TextView
        descView.text = desc
        descView.setTextColor(BeidianUtils.parseColorOrFallback(descColor, "#333333"))
        val itemsView = block.getChildAt(3) as LinearLayout
        // Cleared first so a rebind does not stack items; at most two non-null items are shown,
        // each with an equal share of the width.
        itemsView.removeAllViews()
        items?.filterNotNull()?.take(2)?.forEach { item ->
            val itemView = LinearLayout(context)
            itemView.orientation = VERTICAL
            val image = ImageView(context)
            itemView.addView(image, LayoutParams(LayoutParams.MATCH_PARENT, BeidianUtils.dpToPx(72f)))
            image.loadImgByUrl(item.mImg)
            val itemDesc = TextView(context)
            itemDesc.text = item.mDesc
            itemDesc.setTextColor(BeidianUtils.parseColorOrFallback(item.mColor, "#333333"))
            itemView.addView(itemDesc)
            itemsView.addView(itemView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        block.setOnClickListener { UrlRouter.route(context, target) }
    }

    fun bindQualityItems(quality: NewSceneInfoModel.QualityItemsBean) {
        bindBlock(qualityBlock, quality.mIconInfo?.mIcon, quality.mTitle, quality.mSaleInfos?.mDesc,
            quality.mSaleInfos?.mColor, quality.mTarget, quality.mItems)
    }

    fun bindLiveItems(live: NewSceneInfoModel.LiveItemsBean) {
        // No description is passed, so the countdown alone fills that text.
        bindBlock(liveBlock, live.mIcon, live.mTitle, null, null, live.mTarget, live.mItems)
        countDownTimer?.cancel()
        // Begin times are in seconds. With no future item this returns after the cancel, and the
        // description stays empty.
        val next = live.mItems?.filterNotNull()?.firstOrNull { it.mBeginTime * 1000L > TimeUtils.currentTimeMillis() } ?: return
        val descView = liveBlock.getChildAt(2) as TextView
        // Example: begin time 1,000 s and now 940,000 ms give a 60,000 ms countdown that ticks
        // every second.
        countDownTimer = object : CountDownTimer(next.mBeginTime * 1000L - TimeUtils.currentTimeMillis(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds left, rounded down: 59,400 ms shows as 59.
                descView.text = TimeUtils.formatDuration(millisUntilFinished / 1000)
            }

            override fun onFinish() {
                descView.text = null
            }
        }.start()
    }
}
