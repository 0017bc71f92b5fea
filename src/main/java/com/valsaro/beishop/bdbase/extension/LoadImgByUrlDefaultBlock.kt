/*
 * Provides a request block that does nothing, leaving the request unchanged.
 */
package com.valsaro.beishop.bdbase.extension

import com.valsaro.minebex.imageloader.ImageRequest

private object LoadImgByUrlDefaultBlock : Function1<ImageRequest, Unit> {
    override fun invoke(p1: ImageRequest) {
    }
}
