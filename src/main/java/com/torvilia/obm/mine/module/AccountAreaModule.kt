/*
 * Renders an AccountArea as a column of label/value entries, inflating one child view per item
 * into accountContainer on every bind. Each entry gets its own AccountItemClickListener holding
 * that item and this module, which supplies the context for the click.
 */
package com.torvilia.obm.mine.module

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.torvilia.obm.mine.model.AccountArea
import com.valsaro.beishop.bdbase.setTextOrGone
import com.valsaro.beishop.mine.R

class AccountAreaModule(context: Context?, parent: ViewGroup) : BaseModule<AccountArea>(context, parent) {
    private val accountContainer: ViewGroup = itemView.rv(R.id.account_container)

    override fun onBind(model: AccountArea) {
        // Clearing first keeps a rebind from stacking the previous entries; a null items list
        // leaves the container empty while the module itself stays visible.
        accountContainer.removeAllViews()
        model.items?.forEach {
            val view = LayoutInflater.from(context).inflate(R.layout.mine_home_account_area_item, accountContainer, false)
            val label: TextView = view.rv(R.id.label)
            val value: TextView = view.rv(R.id.value)
            label.setTextOrGone(it.label)
            value.setTextOrGone(it.value)
            view.setOnClickListener(AccountItemClickListener(it, this))
            accountContainer.addView(view)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_home_account_area_module
    }

}
