/*
 * On a copy tap, puts the area's inviteCode (without the prefix) on the clipboard, passes a fixed
 * confirmation text to c.a, then records InviteCopyClickTrack.
 */
package com.torvilia.obm.mine.module

import android.view.View
import com.torvilia.obm.mine.model.UserArea
import com.dovar.dtoast.c
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.beishop.bdbase.extension.eventClick

internal class InviteCopyClickListener(private val module: UserAreaModule, private val area: UserArea) : View.OnClickListener {
    override fun onClick(v: View?) {
        CommonUtil.copyToClipboard(module.context, area.inviteCode, "")
        c.a(module.context, "复制成功")
        module.eventClick(InviteCopyClickTrack)
    }

}
