/*
 * Exposes a VIP discount row from the cell's fields: icon, title and description with their
 * colors, a description tip, a background image, tip text and an optional detail object. Each
 * getter re-reads its field on every access.
 */
package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

class PayVipDiscountCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {
    // 左侧icon
    val leftIcon: String
        get() = getStringValueFromFields("left_icon")

    // title
    val title: String
        get() = getStringValueFromFields("title")

    // title 颜色
    val titleColor: Int
        get() = getIntValueFromFields("title_color")

    val desc: String
        get() = getStringValueFromFields("desc")

    val descColor: Int
        get() = getIntValueFromFields("desc_color")

    val descTip: String
        get() = getStringValueFromFields("desc_tip")

    // cell 背景图
    val bgImg: String
        get() = getStringValueFromFields("bg_img")

    // 提示文字
    val tipText: String
        get() = getStringValueFromFields("tip_text")

    /**
     * Nullable because the detail object may be absent. Callers must check it before using it.
     */
    val detail: JsonObject?
        get() = getJsonObjectFromFields("detail")

}
