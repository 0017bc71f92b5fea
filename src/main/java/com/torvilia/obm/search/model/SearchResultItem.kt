/*
 * Models one product in search results, with Gson @SerializedName mapping snake_case JSON keys
 * such as sell_desc onto fields; getSellDesc_2 flattens the sell description list into one string.
 */
package com.torvilia.obm.search.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class SearchResultItem(
        var title: String?,
        var iid: String?,
        @SerializedName("sell_desc")
        var sellDesc: List<String>?,
        @SerializedName("notice_text")
        var preSellInfo: String?,
        @SerializedName("white_img")
        var img: String?,
        var price: Int,
        @SerializedName("origin_price")
        var originPrice: Int,
        @SerializedName("vip_price")
        var vipPrice: Int,
        @SerializedName("cms")
        var cms: Int,
        var target:String?
) : MineBexBaseModel(){
    /**
     * Appends each entry plus a space, then trims the ends, so ["a","b"] gives "a b"; a null or
     * empty list gives an empty string.
     */
    fun getSellDesc_2():String{
        val sb = StringBuilder()
        sellDesc?.forEach {
            sb.append(it)
            sb.append(" ")
        }
        return sb.toString().trim()
    }
}
