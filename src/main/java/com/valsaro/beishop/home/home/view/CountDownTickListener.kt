/*
 * When a countdown finishes, restarts count_down_view from the first entry of items that
 * TimeUtils.isCountingDown accepts once divided by 1000; every entry must be non-null because of
 * !!.
 */
package com.valsaro.beishop.home.home.view

import com.valsaro.minebex.utils.TimeUtils
import com.valsaro.minebex.views.CountingTimerView

class CountDownTickListener(val items: MutableList<Long?>, val view: SceneInfoV4View) : CountingTimerView.OnCountingTimerListener {

    override fun onFinish() {
        items.forEach {
            if (TimeUtils.isCountingDown(it!! / 1000)) {
                view.count_down_view.startCountdown(it!! / 1000)
                // return here leaves onFinish itself, not just the forEach lambda, so only the
                // first match starts a countdown.
                return
            }
        }
    }

}
