package com.torvilia.obm.mine.module

import com.valsaro.beishop.bdbase.extension.KeyToValueMap

/**
 * Event payload for clicks on the order header.
 */
internal object OrderHeaderClickTrack : (KeyToValueMap) -> Unit {
    override fun invoke(params: KeyToValueMap) {
        params.to("e_name", "我的订单_点击")
    }

}
