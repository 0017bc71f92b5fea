/*
 * Wraps a source bitmap together with a fixed radius, its width and a screen-based size.
 */
package com.valsaro.beishop.home.util

import android.graphics.Bitmap
import com.valsaro.minebex.MinebexApp
import com.valsaro.minebex.utils.CommonUtil

class BlurBitmap(sourceBitmap: Bitmap) {
    val bitmap: Bitmap
    val radius: Int = 10
    val width: Int = sourceBitmap.width //图片原始宽度
    /**
     * Result of CommonUtil.pxToDp on the screen width, doubled by the left shift of one.
     */
    val size: Int =
        CommonUtil.pxToDp(MinebexApp.getApplication(),CommonUtil.getScreenWidth(MinebexApp.getApplication()).toFloat()) shl 1
    init {
        this.bitmap = sourceBitmap
    }
}
