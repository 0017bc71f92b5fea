package com.torvilia.obm.mine.module

import com.valsaro.beishop.bdbase.extension.KeyToValueMap

/**
 * Event payload for taps on the invite-code copy button.
 */
internal object InviteCopyClickTrack : (KeyToValueMap) -> Unit {
    override fun invoke(params: KeyToValueMap) {
        params.to("e_name", "邀请码复制按钮_点击")
    }

}
