/*
 * Reads the title field once, when the cell is built, into mTitle. That property stays mutable
 * afterward.
 */
package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

/**
 * title:构建页面标题信息
 */
class PayTopTipCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {
    var mTitle: String? = getStringValueFromFields("title")
}
