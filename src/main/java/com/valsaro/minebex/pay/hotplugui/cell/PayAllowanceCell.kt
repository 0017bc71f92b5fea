/*
 * Cell for an allowance row. Each getter reads its value from the cell's fields again on every
 * access, so nothing is cached. The tip dialog texts come from keys inside tip_data, the same
 * field that detail returns whole. The background URL likewise comes from bg_img.
 */
package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

class PayAllowanceCell(jsonObject: JsonObject): ItemCell<Any>(jsonObject) {
    val title:String
        get() = getStringValueFromFields("title")
    val allowance:String
        get() = getStringValueFromFields("allowance")

    val radiusType:String
        get() = getStringValueFromFields("radius_type")

    val desc:String
        get() = getStringValueFromFields("desc")

    val detail:JsonObject?
        get() = getJsonObjectFromFields("tip_data")

    /**
     * The three dialog getters pass tip_data plus a key, so they depend on the same field as
     * detail.
     */
    val dialogTitle:String
        get() = getValueByStringOrObjectField("tip_data","title")
    val dialogContent:String
        get() = getValueByStringOrObjectField("tip_data","content")
    val dialogBtnDesc:String
        get() = getValueByStringOrObjectField("tip_data","button_desc")

    val bgImg:JsonObject?
        get() = getJsonObjectFromFields("bg_img")

    val bgImgUrl:String
        get() = getValueByStringOrObjectField("bg_img","url")

    /**
     * leftMargin and textColor are read as plain ints from the fields.
     */
    val leftMargin:Int
        get() = getIntValueFromFields("left_margin")

    val textColor:Int
        get() = getIntValueFromFields("text_color")
}
