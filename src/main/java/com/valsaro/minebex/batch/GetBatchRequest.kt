/*
 * Paged request for the batch-share product list. Each setter adds its parameter only when the
 * value is non-null, and otherwise keeps any earlier value.
 */
package com.valsaro.minebex.batch

import com.valsaro.minebex.frame.model.PageRequest

class GetBatchRequest : PageRequest<BatchData>() {
    init {
        apiMethod = "beidian.airtemai.item.batch.share"
    }

    fun setBizType(bizType: String?): GetBatchRequest {
        bizType?.let { mUrlParams["biz_type"] = it }
        return this
    }

    fun setExtraContent(extraContent: String?): GetBatchRequest {
        extraContent?.let { mUrlParams["extra_content"] = it }
        return this
    }
}
