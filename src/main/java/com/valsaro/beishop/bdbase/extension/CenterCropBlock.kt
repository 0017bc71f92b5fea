/*
 * Wraps a request block so that centerCrop is applied first and the caller's block runs after it,
 * able to override it.
 */
package com.valsaro.beishop.bdbase.extension

import com.valsaro.minebex.imageloader.ImageRequest

private class CenterCropBlock(private val block: ImageRequest.() -> Unit): (ImageRequest) -> Unit {
    override fun invoke(p1: ImageRequest) {
        p1.centerCrop()
        p1.block()
    }

}
