/*
 * Wraps a request block as a plain function that applies circleCrop first and then runs the
 * caller's block on the same request.
 */
package com.valsaro.beishop.bdbase.extension

import com.valsaro.minebex.imageloader.ImageRequest

private class CircleCropBlock(private val block: ImageRequest.() -> Unit) :
    Function1<ImageRequest, Unit> {
    override fun invoke(p1: ImageRequest) {
        p1.circleCrop()
        p1.block()
    }

}
