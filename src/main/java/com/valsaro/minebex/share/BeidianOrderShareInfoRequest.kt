/*
 * Typed API request bound to the "beidian.order.share.info" method name.
 */
package com.valsaro.minebex.share

import com.valsaro.minebex.net.BaseApiRequest

class BeidianOrderShareInfoRequest : BaseApiRequest<BeidianOrderShareInfo>() {
    init {
        apiMethod = "beidian.order.share.info"
    }
}
