/*
 * Shows an activity countdown: a description line above a CountDownText timer. updateCountDown
 * chooses hidden, before-start, running or ended from the two times and relabels and recolours the
 * row; when a timer finishes, the callback given to setExecutor receives a HeightHolder whose
 * number tells which boundary was hit.
 */
package com.valsaro.beishop.home.detail.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.valsaro.minebex.utils.TimeUtils
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.detail.callback.ResultCallback
import com.valsaro.beishop.home.detail.model2.HeightHolder
import kotlinx.android.synthetic.main.layout_obm_pdt_count_down_view.view.*

class ObmPdtCountDownView : LinearLayout {

    // Optional finish callback; while null, countdown completions are ignored.
    private var executor: ResultCallback<Any>? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)
    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(context, attr, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.layout_obm_pdt_count_down_view, this)
    }

    // Hiding returns before the timer is touched; the checks then run in order, so a window not
    // yet started is never treated as running.
    fun updateCountDown(hidden: Boolean, startTime: Long, endTime: Long) {
        if (hidden) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE

        when {
            TimeUtils.isNotStarted(startTime) -> {
                val green = Color.parseColor("#1B9E3E")
                tv_countdown_desc.setTextColor(green)
                tv_timer?.setTextColor(green)
                tv_countdown_desc?.text = "距离活动开始仅剩"
                showCountDown(tv_timer, startTime, 1, true)
            }
            !TimeUtils.isEnded(endTime) -> {
                val red = Color.parseColor("#CC1030")
                tv_countdown_desc.setTextColor(red)
                tv_timer?.setTextColor(red)
                tv_countdown_desc?.text = "距离活动结束仅剩"
                showCountDown(tv_timer, endTime, 2, true)
            }
            else -> {
                // This branch keeps whatever text colour an earlier call set.
                tv_countdown_desc?.text = "已结束"
                tv_timer?.hide()
            }
        }
    }

    // A null timer view does nothing; the finish listener reads executor when it fires, so
    // setExecutor may be called after the countdown starts.
    private fun showCountDown(text: CountDownText?, time: Long, type: Int, showUnit: Boolean) {
        if (text == null) return
        text.visibility = View.VISIBLE
        text.setHasUnit(showUnit)
        text.setOnFinishListener {
            executor?.accept(HeightHolder(type))
        }
        text.startCountDown(time)
    }

    fun setExecutor(executor: ResultCallback<Any>?) {
        this.executor = executor
    }
}
