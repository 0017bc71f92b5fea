/*
 * TextView extensions that set text only when it is non-empty and otherwise apply a chosen
 * visibility, plus a colour setter that skips null or empty strings.
 */
package com.obterel.education.extension.textview

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView

/**
 * 文本为空时按指定可见性处理控件，否则显示控件并设置文本
 */
private fun <T : TextView> T.setTextVisibility(s: String?, emptyVisibility: Int) {
    // TextUtils.isEmpty treats null and "" alike; when the view is hidden, its previous text stays
    // in place.
    if (TextUtils.isEmpty(s)) {
        visibility = emptyVisibility
    } else {
        // The visibility is only assigned when it differs, so an already visible view is left as
        // it is.
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        }
        setText(s)
    }
}

/**
 * 数据为空时隐藏控件
 */
fun <T : TextView> T.setTextOrInvisible(s: String?) {
    setTextVisibility(s, View.INVISIBLE)
}

/**
 * 数据为空时隐藏控件且不占位
 */
fun <T : TextView> T.setTextOrGone(s: String?) {
    setTextVisibility(s, View.GONE)
}

/**
 * 颜色值不为空时设置文字颜色
 */
fun <T : TextView> T.setTextColorWithCheckNull(s: String?) {
    if (!s.isNullOrEmpty()) {
        // Color.parseColor throws IllegalArgumentException for a non-empty string it cannot parse.
        this.setTextColor(Color.parseColor(s))
    }
}
