/*
 * Exposes a VIP experience card's title, description, colors and background image. It also exposes
 * three dialog texts, which are all taken from the tip_data field.
 */
package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

class PayVipExperienceCardCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {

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

    // bg_img背景
    val bgImg: String
        get() = getStringValueFromFields("bg_img")


    /**
     * Passes the title key within tip_data to getValueByStringOrObjectField. The content and
     * button_desc getters below read the same field with their own keys.
     */
    val dialogTitle: String
        get() = getValueByStringOrObjectField("tip_data", "title")
    val dialogContent: String
        get() = getValueByStringOrObjectField("tip_data", "content")
    val dialogBtnDesc: String
        get() = getValueByStringOrObjectField("tip_data", "button_desc")
}
