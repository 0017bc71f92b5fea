/*
 * Draws a horizontal progress bar whose filled line grows with progress over maxProgress, with a
 * container of dot and font images that slides along the end of the fill. Setting progress or
 * maxProgress, and any size change, calls updateLayout. updateLayout works out the fill width from
 * the current view width, then sets the line width and the container's left margin to that width.
 * The color setters fall back to white when parsing throws. The URL setters load an image only for
 * non-empty values.
 */
package com.torvilia.obm.vip.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.torvilia.obm.vip.R
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.utils.CommonUtil

class VipCardProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Width last applied by updateLayout, so repeated calls with an unchanged width skip resetting
     * layout params.
     */
    private var lastWidth: Int = 0
    private var baselineBar: View
    private var lineBar: View
    private var container: View
    private var dotView: ImageView
    private var fontView: ImageView

    init {
        inflate(context, R.layout.vip_card_progress_bar, this)
        baselineBar = findViewById(R.id.progress_base_line_bar)
        lineBar = findViewById(R.id.progress_line_bar)
        container = findViewById(R.id.container)
        dotView = findViewById(R.id.progress_dot_view)
        fontView = findViewById(R.id.progress_font_view)
    }

    var maxProgress: Int = 100
        set(value) {
            field = value
            updateLayout()
        }

    var progress: Int = 0
        set(value) {
            field = value
            updateLayout()
        }

    var baselineColor: String? = "#FFFFFF"
        set(value) {
            field = value
            // If parsing throws, for example on null or a malformed string, the field keeps the
            // given value but the bar is painted white.
            val color : Int
            try {
                color = Color.parseColor(value)
                baselineBar.setBackgroundColor(color)
            } catch (e: Exception) {
                baselineBar.setBackgroundColor(Color.parseColor("#FFFFFF"))
            }
        }

    var lineColor: String? = "#FFFFFF"
        set(value) {
            field = value
            try {
                val color = Color.parseColor(value)
                lineBar.setBackgroundColor(color)
            } catch (e: Exception) {
                lineBar.setBackgroundColor(Color.parseColor("#FFFFFF"))
            }
        }

    /**
     * A null or empty URL leaves whatever image is already shown in dotView.
     */
    var dotUrl: String? = null
        set(value) {
            field = value
            if (!TextUtils.isEmpty(value)) {
                ImageLoader.with(context).load(value).into(dotView)
            }
        }

    var fontUrl: String? = null
        set(value) {
            field = value
            if (!TextUtils.isEmpty(value)) {
                ImageLoader.with(context).load(value).into(fontView)
            }
        }

    private fun updateLayout() {
        var width:Int
        // A maxProgress of zero shows half the width instead of dividing by zero.
        if (maxProgress == 0) {
            width = this.width / 2
        } else if (progress >= maxProgress) {
            width = this.width
        } else {
            // For example, a view width of 400 px with progress 30 and maxProgress 100 gives 120
            // px.
            width = (this.width * (progress.toFloat() / maxProgress.toFloat())).toInt()
        }

        // The 32 dp value from CommonUtil is subtracted only when the result stays positive, so a
        // short fill keeps its full computed width.
        if (width - CommonUtil.dpToPxAppContext(32f) > 0) {
            width -= CommonUtil.dpToPxAppContext(32f)
        }

        if (lastWidth != width) {
            var layoutParam = lineBar.layoutParams
            layoutParam.width = width
            lineBar.layoutParams = layoutParam
            // The container moves only if its params are margin params; otherwise only the line
            // width changes.
            var margin = (container.layoutParams as? ViewGroup.MarginLayoutParams)
            margin?.leftMargin = width
            margin?.let { container.layoutParams = it }
            lastWidth = width
        }
    }

    /**
     * Before the first layout this.width is 0, so progress set earlier gives a zero-width fill;
     * recomputing here applies it once the real size is known.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateLayout()
    }

}
