/*
 * Extends ImageView with helpers that build a request through ImageLoader.with(context).load(url),
 * let an optional caller block adjust it, and finish with into(this). loadSmallImg delegates to
 * loadImgByUrl after calling prepare(). The sizing helpers also write pixel sizes into the view's
 * existing layoutParams, so those must be set before they are called.
 */
@file:JvmName("ImageExtKt")

package com.valsaro.beishop.bdbase.extension

import android.view.View
import android.widget.ImageView
import com.valsaro.minebex.imageloader.ImageRequest
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.imageloader.ImageLoadListener2
import com.valsaro.minebex.model.IconPromotion
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.utils.AvatarImageLoader

//region image 相关


//region loadSmallImg

fun <T : ImageView> T.loadSmallImg(
    url: String?,
    block: ImageRequest.() -> Unit = {}
) {
    loadImgByUrl(url) {
        // prepare() runs before the caller's block, so the block can override anything prepare
        // sets.
        prepare()
        block(this)
    }
}
//endregion

//region loadImgByUrl
fun <T : ImageView> T.loadImgByUrl(
    url: String?,
    block: ImageRequest.() -> Unit = {}
) {
    com.valsaro.minebex.imageloader.ImageLoader.with(this.context).load(url).apply(block)
        .into(this)
}

/**
 * callback runs once the image is shown.
 */
fun <T : ImageView> T.loadImgByUrlWithCallback(url: String?, callback: () -> Unit) {
    ImageLoader.with(context).load(url).listener(object : ImageLoadListener2 {
        override fun onLoadStarted(view: View?) {}

        // Only a successful load triggers callback; start and failure are ignored, so callback
        // never runs when loading fails.
        override fun onLoadSuccessed(view: View?, url: String?, result: Any?) = callback()

        override fun onLoadFailed(view: View?, url: String?, reason: String?) {}
    }).into(this)
}
//endregion

/**
 * 通用的图片处理，url 非空时加载图片，并把宽高写入 layoutParams，需要在调用此之前先设置好 layoutParams
 * width height (dp with half part)
 *
 * 如果有更具体的需求，请直接使用 with、load、into 等函数完成相关操作
 */
inline fun ImageView.loadImgByUrlWithParams(
    url: String?,
    width: Int,
    height: Int,
    crossinline block: ImageRequest.() -> Unit = {}
) {
    // A null or empty url skips loading, but the size below is still applied.
    if (url?.isNotEmpty() == true) {
        ImageLoader.with(context).load(url)
            .apply(block)
            .into(this)
    }

    // Inputs are halved before dp conversion: for example, width 88 becomes 44dp and then pixels.
    layoutParams.width = BeidianUtils.dpToPx(width / 2f)
    layoutParams.height = BeidianUtils.dpToPx(height / 2f)
}
//endregion

//region avatar相关
inline fun ImageView.loadAvatar(
    url: String?,
    crossinline block: ImageRequest.() -> Unit = {}
) {
    AvatarImageLoader.createLoader(this.context).load(url).into(this)
}
//endregion

fun <T : ImageView> T.loadIconPromotion(iconPromotion: IconPromotion) {
    layoutParams = layoutParams.apply {
        height = BeidianUtils.halfDpToPx(iconPromotion.mIconHeight)
        width = BeidianUtils.halfDpToPx(iconPromotion.mIconWidth)
    }
    ImageLoader.with(context).load(iconPromotion.mIcon).into(this)

}
//endregion image相关
