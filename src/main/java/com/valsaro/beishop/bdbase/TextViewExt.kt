package com.valsaro.beishop.bdbase

import android.widget.TextView

/**
 * Delegates to the Java helpers so Kotlin callers can use them as extensions.
 */
fun TextView.setTextOrHide(content: String?) = AppUtils.setTextOrHide(this, content)

fun TextView.setTextOrGone(content: String?) = AppUtils.setTextOrHide(this, content)

fun dpToPx(dpValue: Float): Int = AppUtils.dpToPx(dpValue)
