/*
 * Order section of the mine home response: a header with title, right-hand text and target, plus
 * nullable items that each carry an icon, title, target and badge.
 */
package com.torvilia.obm.mine.model

import androidx.annotation.Keep
import com.valsaro.minebex.model.MineBexBaseModel

@Keep
data class OrderArea(
    var items: List<Item>?,
    var title: String?,
    var rightText: String?,
    var target: String?

) : MineBexBaseModel() {

    @Keep
    data class Item(
        var icon: String?,
        var title: String?,
        var target: String?,
        var badge: String?
    ) : MineBexBaseModel()
}
