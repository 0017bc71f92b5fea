/*
 * Horizontal toolbar that inflates its layout on construction, with every constructor chaining to
 * the three-argument one. addButtons fills the ll_main_buttons container from ButtonInfo entries.
 */
package com.valsaro.beishop.home.detail.bottom

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.valsaro.beishop.home.R

class BottomToolBar : LinearLayout {
    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        LayoutInflater.from(context).inflate(R.layout.layout_pdtdetail_bottom_toolbar, this)
    }

    /**
     * Appends one ToolBarButton per entry, so repeated calls add more buttons. A null list adds
     * nothing, while a null entry still adds an empty button with no listener.
     */
    fun addButtons(buttons: List<ButtonInfo?>?, callback: ToolBarCallback?) {
        if (null != buttons) {
            for (bi in buttons) {
                val btn = ToolBarButton(context)
                // A width of 0 with weight 1 splits the row equally, so three buttons each take a
                // third.
                val lp = LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
                lp.weight = 1f
                btn.layoutParams = lp
                btn.action = bi?.action

                bi?.button?.let {
                    // A missing colour keeps the default background; Color.parseColor still throws
                    // on a malformed colour string.
                    it.backgroundColor?.let { c -> btn.setBackgroundColor(Color.parseColor(c)) }
                    val textView = TextView(btn.context)
                    textView.setTextSize(16f)
                    // The title is parsed as HTML; a null title becomes empty text.
                    textView.text = Html.fromHtml(it.title ?: "")
                    textView.gravity = Gravity.CENTER
                    btn.addView(textView)

                    btn.setOnClickListener(ToolBarButton.ActionClickListener(btn, callback))
                }
                val main = findViewById<LinearLayout>(R.id.ll_main_buttons)
                // Without an ll_main_buttons view, the button is built but never added.
                main?.addView(btn)
            }
        }
    }
}
