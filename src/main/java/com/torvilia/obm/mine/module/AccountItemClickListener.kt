/*
 * Handles a tap on one account entry: a non-empty message is passed to c.a and ends the click,
 * otherwise the item's target is opened through UrlRouter.
 */
package com.torvilia.obm.mine.module

import android.text.TextUtils
import android.view.View
import com.torvilia.obm.mine.model.AccountArea
import com.dovar.dtoast.c
import com.valsaro.beishop.bdbase.UrlRouter

internal class AccountItemClickListener(private val item: AccountArea.Item, private val holder: AccountAreaModule) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!TextUtils.isEmpty(item.message)) {
            c.a(holder.context, item.message)
            return
        }

        UrlRouter.openUrl(holder.context, item.target)
    }

}
