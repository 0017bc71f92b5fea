/*
 * One row of the sell-PK flipper: an avatar, plus a label showing the item's description while its
 * end time is ahead and its end description afterwards. bind picks the state by comparing the end
 * time, in seconds, with the clock. FlipperItemTimerListener makes the switch, either when the
 * countdown finishes or at once when the time has already passed. The shown text is also kept in
 * the text field, so SellPKView can read it for tracking.
 */
package com.valsaro.beishop.home.second.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaro.minebex.views.CountingTimerView
import com.valsaro.beishop.home.R
import com.valsaro.beishop.bdbase.extension.loadIconPromotion
import com.valsaro.beishop.home.second.model.SuperSellList

class SellPKFlipperItem: LinearLayout {

    private var avatar: ImageView? = null

    private var label: TextView? = null

    /**
     * Copy of the text currently on the label; the parent view reads it through getText when
     * tapped.
     */
    private var text: String? = null

    private var countDownView: CountingTimerView? = null

    constructor(context: Context): this(context, null)

    /**
     * Only the one-argument constructor is public, so the item is built in code rather than
     * inflated from XML.
     */
    private constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    private constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):
            super(context, attrs, defStyleAttr) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_sell_pk_flipper_item, this)
        avatar = rootView.findViewById(R.id.iv_avatar)
        label = rootView.findViewById(R.id.tv_text)
        countDownView = rootView.findViewById(R.id.count_down_view)
    }

    /** Shows the item; until its end time (seconds) the timer counts down, then the end description shows. */
    fun bind(item: SuperSellList.RankDynamics.RankItem) {
        item.mAvatar?.let { avatar?.loadIconPromotion(it) }
        // Seconds left until mEndTime. For example, an end time of 1000 with the clock at 990500
        // ms gives 1000 - 990 = 10, so the countdown runs.
        val left = item.mEndTime - System.currentTimeMillis() / 1000
        // Without a timer view, nothing after the avatar is bound, including the label.
        val timer = countDownView ?: return
        if (left > 0) {
            label?.text = item.desc
            setText(item.desc)
            timer.visibility = View.VISIBLE
            timer.setOnCountingTimerListener(FlipperItemTimerListener(timer, this, item))
            timer.startCountdown(item.mEndTime)
        } else {
            // Already ended: apply the finished state directly instead of starting a timer.
            FlipperItemTimerListener(timer, this, item).onFinish()
        }
    }

    private fun getLabel(): TextView? {
        return label
    }

    private fun setText(text: String?) {
        this.text = text
    }

    fun getText(): String? {
        return text
    }

    /**
     * Applies the ended state: the end description goes on the label and into text, and the timer
     * is hidden. It serves as the countdown listener and is also called directly from bind.
     */
    class FlipperItemTimerListener(
            private val timerView: CountingTimerView,
            private val flipperItem:SellPKFlipperItem,
            private val item: SuperSellList.RankDynamics.RankItem
    ): CountingTimerView.OnCountingTimerListener {
        override fun onFinish() {
            flipperItem.getLabel()?.text = item.mEndDesc
            flipperItem.setText(item.mEndDesc)
            timerView.visibility = View.GONE
        }

    }
}
