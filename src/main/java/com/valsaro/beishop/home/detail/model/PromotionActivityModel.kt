/*
 * Gson parsing targets for a promotion-activity payload: an optional icon plus a list of activity
 * items, each with optional sub-items. Every parameter has a default, so Kotlin also emits a
 * no-argument constructor and keys missing from the JSON keep these defaults.
 */
package com.valsaro.beishop.home.detail.model

import com.google.gson.annotations.SerializedName

data class PromotionActivityModel(
    @SerializedName("activity_icon")
    val activityIcon: ActivityIconModel? = null,
    @SerializedName("activity_list")
    val activityList: List<ActivityItemModel>? = null,
) {
    /**
     * The private type is still filled by Gson and counted in equals, hashCode and toString, but
     * cannot be read outside the class.
     */
    data class ActivityIconModel(
        @SerializedName("color")
        val color: String = "",
        @SerializedName("text")
        val text: String = "",
        @SerializedName("type")
        private val type: String = ""
    )

    /**
     * If the promotion_arrow_show key is missing, promotionArrowShow stays true rather than null
     * or false.
     */
    data class ActivityItemModel(
        @SerializedName("promotion_title")
        val promotionTitle: String = "",
        @SerializedName("promotion_rule_url")
        val promotionRuleUrl: String = "",
        @SerializedName("promotion_icon")
        val promotionIcon: PromotionIconsModel? = null,
        @SerializedName("promotion_arrow_show")
        val promotionArrowShow: Boolean? = true,
        @SerializedName("sub_items")
        val subItems: List<SubItem>? = null
    ) {
        /**
         * Like type above, the private iid is parsed but cannot be read by callers.
         */
        data class SubItem(
            @SerializedName("iid")
            private val iid: Int? = 0,
            @SerializedName("img")
            val img: String = "",
            @SerializedName("title")
            val title: String = "",
            @SerializedName("quantity")
            val quantity: Int? = 0,
            @SerializedName("stock")
            val stock: Int? = 0,
            @SerializedName("target")
            val target: String = ""
        )

    }
}
