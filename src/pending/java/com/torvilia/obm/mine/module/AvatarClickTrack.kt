package com.torvilia.obm.mine.module

import com.valsaro.beishop.bdbase.extension.KeyToValueMap

internal object AvatarClickTrack : (KeyToValueMap) -> Unit {
    override fun invoke(params: KeyToValueMap) {
        params.to("e_name", "头像_点击")
    }

}
