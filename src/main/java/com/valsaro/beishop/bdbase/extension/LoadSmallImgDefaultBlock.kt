/*
 * A do-nothing request block; invoking it leaves the request untouched.
 */
package com.valsaro.beishop.bdbase.extension

import com.valsaro.minebex.imageloader.ImageRequest

private object LoadSmallImgDefaultBlock : Function1<ImageRequest, Unit> {
    override fun invoke(p1: ImageRequest) {
    }

}
