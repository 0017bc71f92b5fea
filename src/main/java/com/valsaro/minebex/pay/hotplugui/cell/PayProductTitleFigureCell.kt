/*
 * Exposes a title and value row from the cell's fields, with highlight and title color flags, an
 * optional detail object and a left icon with its size. Each getter re-reads its field on every
 * access.
 */
package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

class PayProductTitleFigureCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {
    val title: String
        get() = getStringValueFromFields("title")
    val value: String
        get() = getStringValueFromFields("value")
    val highLighted: Int
        get() = getIntValueFromFields("highlighted")
    /**
     * Nullable because the detail object may be absent. Callers must check it before using it.
     */
    val detail: JsonObject?
        get() = getJsonObjectFromFields("detail")
    val titleColor: Int
        get() = getIntValueFromFields("title_color")

    // 左侧icon
    val leftIcon: String
        get() = getStringValueFromFields("left_icon")
    // 左侧icon宽
    val leftIconWidth: Int
        get() = getIntValueFromFields("left_icon_width")
    // 左侧icon高
    val leftIconHeight: Int
        get() = getIntValueFromFields("left_icon_height")

}
