/*
 * A pager that claims touch gestures from its parent and shrinks back to suggestedHeight after a
 * fling. dispatchTouchEvent asks the parent not to intercept during down and move events and
 * allows it again on up or cancel. onTouchEvent feeds every event to the gesture detector, whose
 * fling callback starts a HeightAnimation. The animation changes layoutParams.height each frame
 * until the height reaches the target.
 */
package com.valsaro.beishop.home.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import com.valsaro.minebex.analyse.HackyViewPager

/**
 * 阻止父布局拦截触摸事件，并在滑动时收回到建议高度的ViewPager
 */
class OwnScrollViewPager : HackyViewPager {
    /**
     * The height the pager animates back to after a fling; 0 until a caller sets it.
     */
    var suggestedHeight: Int = 0

    private val gestureDetector: GestureDetector
    var maxHeight: Int = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        gestureDetector = GestureDetector(context, object : GestureDetector.OnGestureListener {
            override fun onShowPress(e: MotionEvent) = Unit

            override fun onSingleTapUp(e: MotionEvent?) = false

            override fun onDown(e: MotionEvent?) = false

            override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
                // The pager only shrinks, never grows: a fling animates it down over 300 ms only
                // when it is taller than suggestedHeight.
                if (height > suggestedHeight) {
                    val a = HeightAnimation(this@OwnScrollViewPager, suggestedHeight)
                    a.duration = 300
                    startAnimation(a)
                }
                // Returning false leaves the fling unconsumed, so the pager still handles the
                // swipe as a page change.
                return false
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float) = false

            override fun onLongPress(e: MotionEvent) = Unit

        })
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> parent?.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> parent.requestDisallowInterceptTouchEvent(false)
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // If the detector reports an event as handled, or the pager is on item 0 with no child
        // views, the event goes no further and the method returns false.
        if (gestureDetector.onTouchEvent(event) || (currentItem == 0 && childCount == 0)) return false
        return super.onTouchEvent(event)
    }

    private class HeightAnimation constructor(private val view: View, private val targetHeight: Int) : Animation() {
        /**
         * Read when the animation object is created, so it starts from the height the pager had at
         * the fling.
         */
        private val startHeight: Int = view.height
        private val heightDelta: Int = targetHeight - startHeight

        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // Moves from startHeight to targetHeight as interpolatedTime goes from 0 to 1. For
            // example, start 800 and target 500 give a delta of -300; at time 0.5 the height is
            // 500 + 150 = 650.
            val newHeight = (targetHeight - heightDelta * (1 - interpolatedTime)).toInt()
            view.layoutParams.height = newHeight
            view.requestLayout()
        }
    }
}
