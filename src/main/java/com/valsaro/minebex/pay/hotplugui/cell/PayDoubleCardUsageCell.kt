/*
 * Cell for the double-card usage tip, with the usage text and the title, content and button text
 * for a commission tip dialog taken from commission_tip_data.
 */
package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

class PayDoubleCardUsageCell(jsonObject:JsonObject): ItemCell<Any>(jsonObject) {

    val useTip:String
        get() = getStringValueFromFields("double_card_usage")

    val tipDataTitle:String?
        get() = getValueByStringOrObjectField("commission_tip_data","title")

    /**
     * The content key here is commission_contents, not content as in the other cells.
     */
    val tipDataContent:String?
        get() = getValueByStringOrObjectField("commission_tip_data","commission_contents")

    val tipDataBtnDesc:String?
        get() = getValueByStringOrObjectField("commission_tip_data","button_desc")
}
