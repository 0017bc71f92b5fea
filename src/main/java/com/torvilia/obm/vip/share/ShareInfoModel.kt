/*
 * Share response model: success and message wrap an optional Data payload with the share title,
 * description, image, links, target platforms and a weex page URL with its data. Every Data field
 * is nullable.
 */
package com.torvilia.obm.vip.share

import com.valsaro.minebex.model.MineBexBaseModel

data class ShareInfoModel(
        var success: Boolean,
        var message: String?,
        var data: Data?
) : MineBexBaseModel() {
    data class Data(
            var weexUrl: String?,
            var weexData: Map<String, Any>?,
            var platforms: List<String>?,
            var copyLink: String?,
            var title: String?,
            var desc: String?,
            var image: String?,
            var url: String?
    ) : MineBexBaseModel()
}
