/*
 * Account section of the mine home response; @Keep preserves the field names through code
 * shrinking, and every field may be null.
 */
package com.torvilia.obm.mine.model

import androidx.annotation.Keep
import com.valsaro.minebex.model.MineBexBaseModel

@Keep
data class AccountArea(var items: List<Item>?) : MineBexBaseModel() {
    @Keep
    data class Item(
        var value: String?,
        var label: String?,
        var target: String?,
        var message: String?
    ) : MineBexBaseModel()
}
