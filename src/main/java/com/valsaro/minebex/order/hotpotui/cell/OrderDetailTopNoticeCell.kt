/*
 * Wraps a JSON-backed ItemCell and exposes its "title" field as a property that is looked up again
 * on every read.
 */
package com.valsaro.minebex.order.hotpotui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

class OrderDetailTopNoticeCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {
    val title: String
        get() {
            return getStringValueFromFields("title")
        }
}
