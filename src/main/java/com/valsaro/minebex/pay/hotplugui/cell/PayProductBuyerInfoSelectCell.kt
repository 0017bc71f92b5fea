/*
 * Supplies the texts for a buyer-info selection row: a left tip, its description and the select
 * text, each read from the cell's fields on every access.
 */
package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

class PayProductBuyerInfoSelectCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {
    val leftTip: String
        get() = getStringValueFromFields("buyer_info_tip")
    val leftTipDesc: String
        get() = getStringValueFromFields("buyer_info_tip_desc")
    val selectText: String
        get() = getStringValueFromFields("buyer_info_select")
}
