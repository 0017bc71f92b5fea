/*
 * Exposes a notice title that is read from the cell's fields on every access.
 */
package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

class PayTopNoticeCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {
    val title: String
        get() = getStringValueFromFields("title")
}
