/*
 * Lets a View sit inline in text as a span. getSize measures and lays out the view at its natural
 * size and reports that size as the span width. draw then paints the view vertically centred on
 * the glyph box of the line's text.
 */
package com.torvilia.obm.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import android.view.View
import android.view.ViewGroup

/**
 * Description: 将View添加到TextView中,目前View大小使用的是wrap_content
 */
class ViewSpan(targetView: View) : ReplacementSpan() {
    private var view: View = targetView

    init {
        // getSize measures with UNSPECIFIED specs, so the view takes its own preferred size.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(widthSpec, heightSpec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        if (fm != null) {
            val height = view.measuredHeight
            // The height is split evenly around the baseline, so a 40 px view gives an ascent of
            // -20 and a descent of 20.
            fm.ascent = -height / 2
            fm.top = fm.ascent
            fm.descent = height / 2
            fm.bottom = fm.descent
        }
        return view.right
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val fm = paint.fontMetricsInt
        // middle is the centre of the paint's glyph box around baseline y. The view's top is
        // placed half its measured height above that point.
        val middle = (y + fm.descent + y + fm.ascent) / 2
        val transY = middle - view.measuredHeight / 2

        canvas.save()
        canvas.translate(x, transY.toFloat())
        view.draw(canvas)
        canvas.restore()
    }

}
