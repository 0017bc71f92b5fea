/*
 * Draws a thin progress bar made of a translucent white track across the whole view and an opaque
 * white fill from the left. The carousel sets size to the ad count and passes each list index to
 * onPageChanged. onPageChanged recomputes the fill width, and onDraw paints it.
 */
package com.torvilia.obm.ads

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.valsaro.minebex.utils.CommonUtil

class LoopIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr), LoopHolder.PageChangedListener {
    private val bgPaint = run {
        val paint = Paint()
        paint.color = Color.WHITE
        paint.alpha = 76
        paint.style = Paint.Style.FILL
        paint
    }
    private val fgPaint = run {
        val paint = Paint()
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL
        paint
    }

    var eachLineWidth = 0

    var fontLineWidth = eachLineWidth

    var size: Int = 0
        set(value) {
            field = value
            if (size > 0) {
                // Splits 50 dp into size equal steps by integer division. For example, 150 px
                // split 4 ways gives 37 px.
                eachLineWidth = CommonUtil.dpToPxAppContext(50f).div(size)
            }
        }

    private val rect = Rect()

    override fun onPageChanged(position: Int) {
        if (position < 0) {
            return
        }

        // The last index fills the whole width, which covers pixels lost to rounding. Any other
        // index fills (position + 1) steps, e.g. index 1 gives 74 px.
        fontLineWidth = if (size == position + 1) width else (position + 1) * eachLineWidth
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        rect.set(0, 0, width, height)
        canvas?.drawRect(rect, bgPaint)
        rect.set(0, 0, fontLineWidth, height)
        canvas?.drawRect(rect, fgPaint)
    }
}
