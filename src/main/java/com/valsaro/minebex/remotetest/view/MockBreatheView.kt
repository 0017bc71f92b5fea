/*
 * Draws a breathing indicator: a solid core circle centred in the view, and a ring around it that
 * grows from mCoreRadius to mCoreRadius + mMaxWidth while fading out, driven by a 0..1
 * ValueAnimator. breatheRunnable sets started, restarts the animator and reposts itself every
 * period ms on handler, and the caller must post and remove it. onDraw requests another frame each
 * time, but the invalidate override forwards only while the window has focus, and regaining focus
 * resumes drawing.
 */
package com.valsaro.minebex.remotetest.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import com.valsaro.minebex.utils.CommonUtil

class MockBreatheView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr), ValueAnimator.AnimatorUpdateListener {

    private var progress = 0F
    private var alpha_ = 255
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val period = 2000L
    var circleX = 0F
    var circleY = 0F
    internal var started = false
    internal val handler = Handler()

    /**
     * Each run restarts the animation, so the ring pulses once per period.
     */
    internal val breatheRunnable = object : Runnable {
        override fun run() {
            started = true
            animator?.start()
            invalidate()
            handler.postDelayed(this, period)
        }
    }

    var mDiffusionColor = Color.parseColor("#303F9F")
    var mCoreColor = Color.parseColor("#FF4081")

    var duration = 2000L

    // dp
    var mCoreRadius = 30F
        set(value) {
            field = CommonUtil.dpToPxAppContext(value).toFloat()
        }
    var mMaxWidth = 40F
        set(value) {
            field = CommonUtil.dpToPxAppContext(value).toFloat()
        }

    private var animator: ValueAnimator? = null

    init {
        paint.isAntiAlias = true
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration)
        animator?.addUpdateListener(this)
    }


    override fun onAnimationUpdate(animation: ValueAnimator?) {
        this.progress = animation?.animatedValue as? Float ?: 0F
    }

    var alpha: Int
        get() = alpha_
        set(value) {
            alpha_ = value
        }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        circleX = w / 2F
        circleY = h / 2F
    }

    override fun invalidate() {
        if (hasWindowFocus()) {
            super.invalidate()
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) {
            invalidate()
        }
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Until the runnable has first run, nothing is painted, but a redraw is still requested so
        // drawing starts as soon as started flips.
        if (!started) {
            invalidate()
            return
        }
        drawDiffusion(canvas)
        drawCircle(canvas)
        invalidate()
    }

    private fun drawCircle(canvas: Canvas) {
        paint.isAntiAlias = true
        paint.alpha = 255
        paint.color = mCoreColor
        canvas.drawCircle(circleX, circleY, mCoreRadius, paint)
    }

    private fun drawDiffusion(canvas: Canvas) {
        paint.color = mDiffusionColor
        // For example, with alpha 255 and progress 0.5, the ring alpha is 127 and its radius is
        // the core radius plus half of mMaxWidth.
        paint.alpha = ((alpha - alpha * progress)).toInt()
        canvas.drawCircle(circleX, circleY, mCoreRadius + mMaxWidth * progress, paint)
    }
}
