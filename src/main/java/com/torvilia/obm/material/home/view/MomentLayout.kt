/*
 * Provides a LinearLayout whose touch interception is set by the interceptTouch flag. In
 * onTouchEvent it hands the event to the first target view whose screen bounds contain the touch,
 * and otherwise it falls back to LinearLayout's own handling.
 */
package com.torvilia.obm.material.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

/**
 * 定制化的layout
 * 触摸点击事件交给触摸点所在的目标 view
 */
class MomentLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private val touchTargets = mutableSetOf<View>()
    @JvmField
    var interceptTouch: Boolean = false
    /**
     * When true, the whole gesture goes to this layout's onTouchEvent rather than to its children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return interceptTouch
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // rawX and rawY are screen coordinates, which match getLocationOnScreen in vIsTouch. A
        // null event fails at the !! below.
        var x = ev?.rawX?.toInt()
        var y = ev?.rawY?.toInt()
        for (v in touchTargets) {
            if (vIsTouch(v, x!!, y!!)) {
                v.onTouchEvent(ev)
                return true
            }
        }

        return super.onTouchEvent(ev)
    }

    /**
     * 判断屏幕坐标 (x, y) 是否落在 v 的区域内
     */
    private fun vIsTouch( v: View, x: Int, y: Int): Boolean {

        val location = intArrayOf(0, 0)
        v.getLocationOnScreen(location)

        val left = location[0]
        val top = location[1]
        // Uses the measured size rather than the laid-out bounds.
        val right = left + v.measuredWidth
        val bottom = top + v.measuredHeight

        // Both edges count as inside: a view at left 100 with width 50 matches x from 100 to 150.
        return y in top..bottom && x in left..right
    }
}
