/*
 * Exposes one buyer entry from the cell's JSON fields: name, ID card, delete label, top line type
 * and an optional delete click action. Each getter reads its field again on every access, so
 * nothing is cached in this class.
 */
package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory

class PayProductBuyerInfoCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {
    val name: String
        get() = getStringValueFromFields("buyer_name")
    val idCard: String
        get() = getStringValueFromFields("buyer_id_card")
    val rightDelete: String
        get() = getStringValueFromFields("text_delete")
    val lineTopType: Int
        get() = getIntValueFromFields("line_top")
    val rightDeleteEvent: ClickEvent?
        get() {
            val deleteAction = getJsonObjectFromFields("delete_action")
            // A click event is built only when a delete_action object is present. Otherwise the
            // getter returns null, so callers must handle a missing delete action.
            return if (deleteAction != null) ClickEventFactory.create(deleteAction) else null
        }
}
