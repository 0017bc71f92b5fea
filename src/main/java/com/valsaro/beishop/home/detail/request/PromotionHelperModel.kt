/*
 * Gson model wrapping an optional desc string, with equality by desc alone.
 */
package com.valsaro.beishop.home.detail.request

import com.google.gson.annotations.SerializedName

class PromotionHelperModel {
    @SerializedName("desc")
    var desc: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is PromotionHelperModel && desc == other.desc
    }

    /**
     * A null desc hashes to 0, consistent with equals treating two null descs as equal.
     */
    override fun hashCode() = desc?.hashCode() ?: 0

    override fun toString() = "PromotionHelperModel(desc=$desc)"
}
