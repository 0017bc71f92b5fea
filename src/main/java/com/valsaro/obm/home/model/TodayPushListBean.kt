/*
 * Gson maps one entry of a new-arrivals push list to these Kotlin types, with each property named
 * from its JSON key and nested classes holding the comments, buttons, title icon and poster image
 * of that entry.
 */
package com.valsaro.obm.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel
import com.valsaro.minebex.model.IconPromotion
import com.valsaro.beishop.bdbase.model.TitleTag

/**
 * Every property is nullable with a default, so a missing key falls back to its default but an
 * explicit JSON null still yields null; note that the JSON key toast_list fills todayItemComments,
 * and pushType defaults to 1, the same value as TYPE_TODAY_PUSH.
 */
data class TodayPushListBean(
    @SerializedName("tab_name")
    val tabName: String? = "",
    @SerializedName("poster_img")
    val posterImg: PosterImg? = null,
    @SerializedName("pdt_tags")
    val pdtTags: List<TitleTag>? =
        null,
    @SerializedName("img")
    val img: String? = "",
    @SerializedName("target")
    val target: String? = "",
    @SerializedName("product_sell_desc")
    val productSellDesc: List<String>? = null,
    @SerializedName("iid")
    val iid: Int? = 0,
    @SerializedName("pid")
    val pid: Int? = 0,
    @SerializedName("white_img")
    val whiteImg: String? = "",
    @SerializedName("bubble_background")
    val bubbleBackground: String? = "",
    @SerializedName("title_icon")
    val titleIcon: TitleIcon? = null,
    @SerializedName("background_img")
    val backgroundImg: String? = "",
    @SerializedName("origin_price")
    val originPrice: Int? = 0,
    @SerializedName("cms")
    val cms: Int? = 0,
    @SerializedName("title")
    val title: String? = "",
    @SerializedName("tags")
    val tags: String? = "",
    @SerializedName("expireTime")
    val expireTime: Int? = 0,
    @SerializedName("sell_desc")
    val sellDesc: List<String>? = null,
    @SerializedName("product_sub_title")
    val productSubTitle: String? = "",
    @SerializedName("sellerUid")
    val sellerUid: Int? = 0,
    /**
     *  落地页类型 1-今日上新 2-明日上新
     */
    @SerializedName("push_type")
    val pushType: Int? = 1,
    @SerializedName("price")
    val price: Int? = 0,
    @SerializedName("vip_price")
    val vipPrice: Int? = 0,
    @SerializedName("brand_icon")
    val brandIcon: String? = "",
    @SerializedName("btns")
    val btns: List<BtnsBean>? = null,
    @SerializedName("square_img")
    val squareImg: String? = "",
    @SerializedName("brand")
    val brand: Int? = 0,
    @SerializedName("desc")
    val desc: String? = "",
    @SerializedName("title_tag")
    val titleTag: TitleTag? = null,
    @SerializedName("cid")
    val cid: Int? = 0,
    @SerializedName("toast_list")
    val todayItemComments: List<TodayItemComments>? = null
) : MineBexBaseModel() {
    // These are the two values pushType is compared against, so an item that omits push_type reads
    // as a today push.
    companion object {
        //1-今日上新
        const val TYPE_TODAY_PUSH = 1

        //2-明日上新
        const val TYPE_TOMORROW_PUSH = 2
    }

    // One element of the toast_list array, pairing an avatar and nick with that user's comment
    // text.
    data class TodayItemComments(
        @SerializedName("avatar")
        val avatar: String? = "",
        @SerializedName("nick")
        val nick: String? = "",
        @SerializedName("comment")
        val comment: String? = ""
    ) : MineBexBaseModel()

    // One element of btns: the label to show and the target string carried with it.
    data class BtnsBean(
        @SerializedName("btn_name")
        val btnName: String? = "",
        @SerializedName("target")
        val target: String? = ""
    ) : MineBexBaseModel()

    // Adds only gray_icon, held as mGrayIcon, on top of whatever IconPromotion already maps.
    data class TitleIcon(
        @SerializedName("gray_icon")
        val mGrayIcon: String? = "",
    ) : IconPromotion()

    // Width and height are non-null and default to 0, so a poster without size data reports 0 and
    // any ratio taken from them must allow for a zero height.
    data class PosterImg(
        @SerializedName("img")
        val img: String? = "",
        @SerializedName("width")
        val width: Int = 0,
        @SerializedName("height")
        val height: Int = 0,
    ) : MineBexBaseModel()
}
