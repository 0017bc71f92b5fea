/*
 * Models an account summary with a total value, label and target, plus items that each have their
 * own value, label and target.
 */
package com.torvilia.obm.vip.model

import com.valsaro.minebex.model.MineBexBaseModel

data class AccountArea(
        var totalValue: String?,
        var totalLabel: String?,
        var target: String?,
        var items: List<Item>?
) : MineBexBaseModel() {
    data class Item(
            var value: String?,
            var label: String?,
            var target: String?
    ) : MineBexBaseModel()
}
