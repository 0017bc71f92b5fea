/*
 * On a tag tap, opens the BaseIcon's target through UrlRouter with the UserAreaModule's context;
 * no click event is recorded.
 */
package com.torvilia.obm.mine.module

import android.view.View
import com.torvilia.obm.model.BaseIcon
import com.valsaro.beishop.bdbase.UrlRouter

internal class TagClickListener(private val icon: BaseIcon, private val module: UserAreaModule) : View.OnClickListener {
    override fun onClick(v: View?) {
        UrlRouter.openUrl(module.context, icon.target)
    }

}
