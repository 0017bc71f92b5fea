/*
 * Supplies a total-expense row's prefix, value and highlight flag, each read from the cell's
 * fields on every access.
 */
package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

class PayProductTotalExpanseCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {
    val prefix: String
        get() = getStringValueFromFields("prefix")
    val value: String
        get() = getStringValueFromFields("value")
    val highLighted: Int
        get() = getIntValueFromFields("highlighted")
}
