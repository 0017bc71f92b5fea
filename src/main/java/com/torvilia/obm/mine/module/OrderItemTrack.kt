/*
 * Order entry click parameters: pairs e_name with the same event name that OrderHeaderClickTrack
 * uses.
 */
package com.torvilia.obm.mine.module

import com.valsaro.beishop.bdbase.extension.KeyToValueMap

internal object OrderItemTrack : (KeyToValueMap) -> Unit {
    override fun invoke(params: KeyToValueMap) {
        with(params) { "e_name" to "我的订单_点击" }
    }

}
