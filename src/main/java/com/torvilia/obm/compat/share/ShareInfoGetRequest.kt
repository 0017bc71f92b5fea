/*
 * Share info request, sent through API method obm.poster.share.info.get.
 */
package com.torvilia.obm.compat.share

import com.valsaro.minebex.net.BaseApiRequest

class ShareInfoGetRequest : BaseApiRequest<ShareInfoModel>() {
    init {
        setApiMethod("obm.poster.share.info.get")
    }
}
