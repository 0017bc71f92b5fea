/*
 * On an avatar tap, opens a fixed in-app route through UrlRouter, then records AvatarClickTrack
 * via eventClick on the owning module.
 */
package com.torvilia.obm.mine.module

import android.view.View
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.extension.eventClick

internal class AvatarClickListener(private val module: UserAreaModule) : View.OnClickListener {
    override fun onClick(v: View?) {
        UrlRouter.openUrl(module.context, "obm://obm/user/personal_info")
        module.eventClick(AvatarClickTrack)
    }

}
