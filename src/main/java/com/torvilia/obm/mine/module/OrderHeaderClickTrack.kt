/*
 * Order header click parameters: pairs e_name with a fixed event name within the given map's
 * scope.
 */
package com.torvilia.obm.mine.module

import com.valsaro.beishop.bdbase.extension.KeyToValueMap

internal object OrderHeaderClickTrack : (KeyToValueMap) -> Unit {
    override fun invoke(params: KeyToValueMap) {
        with(params) { "e_name" to "我的订单_点击" }
    }

}
