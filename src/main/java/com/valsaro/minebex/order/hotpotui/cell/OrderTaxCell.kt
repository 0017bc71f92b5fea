/*
 * Exposes the "left_title", "right_desc" and "target" string fields of a JSON-backed ItemCell
 * through getters that look up their key on every call.
 */
package com.valsaro.minebex.order.hotpotui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

class OrderTaxCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {
    public fun getTitleText(): String {
        return getStringValueFromFields("left_title")
    }

    public fun getDescText(): String {
        return getStringValueFromFields("right_desc")
    }

    public fun getTarget(): String {
        return getStringValueFromFields("target")
    }
}
