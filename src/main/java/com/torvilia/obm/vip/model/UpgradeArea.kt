/*
 * Holds an upgrade section: a nullable title and a nullable list of nested Item entries, each with
 * an icon, texts, button text and a target.
 */
package com.torvilia.obm.vip.model

import com.valsaro.minebex.model.MineBexBaseModel

data class UpgradeArea(
        var title: String?,
        var items: List<Item>?
) : MineBexBaseModel() {
    data class Item(
        var icon: String?,
        var title: String?,
        var desc: String?,
        var buttonText: String?,
        var target: String?
    ) : MineBexBaseModel()
}
