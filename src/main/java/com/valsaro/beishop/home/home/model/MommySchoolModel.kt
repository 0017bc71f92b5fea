/*
 * Groups a title block with a list of articles; either may be null when its key is absent from the
 * JSON.
 */
package com.valsaro.beishop.home.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class MommySchoolModel(
    @SerializedName("title_info") val titleInfo: MommySchoolTitleModel?,
    @SerializedName("article_list") val articleList: List<MommySchoolArticleModel>?) : MineBexBaseModel()
