/*
 * Builds the batch-sharing poster-info request. Each setter writes URL parameters and returns the
 * same request, so the calls chain before sending.
 */
package com.valsaro.minebex.batch

import com.valsaro.minebex.net.BaseApiRequest

class GetBatchPosterDataRequest() : BaseApiRequest<BatchPosterData>() {
    init {
        apiMethod = "beidian.share.info.get"
    }

    /**
     * Fixes the share scene and share type to the batch save-photo values.
     */
    fun useBatchShareScene(): GetBatchPosterDataRequest {
        mUrlParams["share_scene"] = "product_batch_share"
        mUrlParams["share_type"] = "savephoto"
        return this
    }

    fun setUpShelf(upShelf: Boolean): GetBatchPosterDataRequest {
        mUrlParams["up_shelf"] = upShelf
        return this
    }

    fun setContent(content: String): GetBatchPosterDataRequest {
        mUrlParams["content"] = content
        return this
    }

}
