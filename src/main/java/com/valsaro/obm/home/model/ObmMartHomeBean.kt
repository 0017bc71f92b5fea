/*
 * Gson model of the home response. The top level carries the success flag, the message and the
 * user login type, while DataBean holds the page sections and the paging fields. The presenter
 * reads page and has_more to page forward, then serializes the whole object back to JSON for its
 * disk cache, so a cached copy parses only while these keys stay the same.
 */
package com.valsaro.obm.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * @desc   obm首页bean
 */
data class ObmMartHomeBean (
        @SerializedName("data")
        val data: DataBean?,
        @SerializedName("success")
        val success: Boolean? = false,
        @SerializedName("message")
        val message: String? = "",
        @SerializedName("user_login_type")
        val userLoginType: Int = 0
): MineBexBaseModel() {

        /**
         * hasMore alone is var, because the presenter clears it before caching a first page.
         */
        data class DataBean(
                @SerializedName("recommend_list")
                val recommendList: List<RecommendListBean>?,
                @SerializedName("recommend_brand_list")
                val recommendBrandList: MutableList<RecommendBrandListBean>?,
                @SerializedName("today_push_list")
                val todayPushList: MutableList<TodayPushListBean>?,
                @SerializedName("recommend_material_list")
                val recommendMaterialsList: MutableList<RecommendMaterialsListBean>?,
                @SerializedName("has_more")
                var hasMore: Boolean? = false,
                @SerializedName("top_bar")
                val topBar: TopBarBean? = null,
                @SerializedName("page")
                val page: Int? = 1
        ): MineBexBaseModel()
}
