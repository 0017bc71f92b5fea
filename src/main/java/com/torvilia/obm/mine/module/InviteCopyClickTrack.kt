/*
 * Invite-code copy click parameters: pairs e_name with a fixed event name within the given map's
 * scope.
 */
package com.torvilia.obm.mine.module

import com.valsaro.beishop.bdbase.extension.KeyToValueMap

internal object InviteCopyClickTrack : (KeyToValueMap) -> Unit {
    override fun invoke(params: KeyToValueMap) {
        with(params) { "e_name" to "邀请码复制按钮_点击" }
    }

}
