/*
 * Base model for paged responses: Gson fills hasMore and page from has_more and page, and page
 * stays -1 when the key is missing.
 */
package com.obterel.education.extension.request

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * 分页请求返回数据基类
 */
open class PageBaseModel : MineBexBaseModel() {
    @SerializedName("has_more")
    var hasMore = false

    @SerializedName("page")
    var page = -1
}
