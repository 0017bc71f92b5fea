/*
 * Describes one article entry read from JSON: image, tag, title, author avatar and name, a
 * related-product count, a target and an id.
 */
package com.valsaro.beishop.home.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * pdtCount and id are strings, not numbers, so callers must parse them before doing arithmetic.
 */
data class MommySchoolArticleModel(
    @SerializedName("img") val img: String?,
    @SerializedName("tag") val tag: String?,
    @SerializedName("article_title") val articleTitle: String?,
    @SerializedName("author_avatar") val authorAvatar: String?,
    @SerializedName("author_name") val authorName: String?,

    // 关联商品数量
    @SerializedName("pdt_count") val pdtCount: String?,
    @SerializedName("target") val target: String?,
    @SerializedName("id") val id: String?) : MineBexBaseModel()
