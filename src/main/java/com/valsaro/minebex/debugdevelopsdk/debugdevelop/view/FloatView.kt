/*
 * A view the user can drag by touch, moved by changing its margin layout params. A touch counts as
 * a click only if it never passes the drag slop. On release the view is pushed back inside its
 * parent and kept at least 30dp from the top.
 */
package com.valsaro.minebex.debugdevelopsdk.debugdevelop.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup

class FloatView : View {
    private var dragSlop: Int = 0
    /**
     * Null until the current gesture moves past the slop, then true for the rest of it; nothing
     * here sets it false.
     */
    private var isDragging: Boolean? = null
    private var lastRawY: Float = 0f
    private var lastRawX: Float = 0f

    constructor(context: Context) : super(context) {
        initTouchSlop()
    }

    constructor(context:Context, attrs: AttributeSet) : super(context, attrs) {
        initTouchSlop()
    }

    private fun initTouchSlop() {
        // Twice the system touch slop, e.g. 8 px becomes 16.
        dragSlop = ViewConfiguration.get(context).scaledTouchSlop.shl(1)
    }

    /**
     * 拖动、点击事件处理
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isDragging = null
                lastRawX = event.rawX
                lastRawY = event.rawY
                return true
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                if (isDragging == null) performClick()
                // 自动靠边
                val params = layoutParams as? ViewGroup.MarginLayoutParams
                params?.let {
                    if (params.leftMargin < 0) {
                        params.leftMargin = 0
                    }
                    if (params.topMargin < dpToPx(30)) {
                        params.topMargin = dpToPx(30)
                    }
                    // Runs after the left clamp, so if the view is wider than its parent the
                    // margin ends negative.
                    if (params.leftMargin + width > (parent as View).width) {
                        params.leftMargin = (parent as View).width - width
                    }
                    if (params.topMargin + height > (parent as View).height) {
                        params.topMargin = (parent as View).height - height
                    }
                    requestLayout()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val eventX = event.rawX
                val eventY = event.rawY
                if (isDragging == null) {
                    // Squared distance is compared to dragSlop itself: with 16, a 5 px move (25)
                    // starts a drag and a 4 px move (16) does not.
                    if (Math.pow((eventX - lastRawX).toDouble(), 2.0) + Math.pow((eventY - lastRawY).toDouble(), 2.0) > dragSlop) {
                        isDragging = true
                        // Resetting here keeps the view from jumping by the distance already moved
                        // before the drag began.
                        lastRawX = eventX
                        lastRawY = eventY
                    }
                } else if (isDragging == true) {
                    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return super.onTouchEvent(event)
                    params.leftMargin += (eventX - lastRawX).toInt()
                    params.topMargin += (eventY - lastRawY).toInt()
                    requestLayout()
                    lastRawX = eventX
                    lastRawY = eventY
                }
            }
        }
        return true
    }

    /**
     * Rounds to nearest: 30dp at density 2.625 gives 78.75 + 0.5, truncated to 79.
     */
    private fun dpToPx(dp: Int) = (dp * context.resources.displayMetrics.density + 0.5).toInt()
}
