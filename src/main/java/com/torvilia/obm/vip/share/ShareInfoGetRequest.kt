/*
 * The share-info request that ShareFrameActivity queues in onCreate; it sets no request type here.
 */
package com.torvilia.obm.vip.share

import com.valsaro.minebex.net.BaseApiRequest

class ShareInfoGetRequest : BaseApiRequest<ShareInfoModel>() {
    init {
        apiMethod = "obm.personal.share.info.get"
    }
}
