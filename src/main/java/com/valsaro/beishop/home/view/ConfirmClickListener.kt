/*
 * Hides the soft keyboard for the dialog's activity, then dismisses the fragment's underlying
 * Dialog when clicked.
 */
package com.valsaro.beishop.home.view

import android.view.View
import com.valsaro.beishop.bdbase.BdUtils

internal class ConfirmClickListener constructor(private val dialog: OpenNotifyDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        BdUtils.hideKeyboard(dialog.activity)
        // The non-null assertion assumes the fragment currently holds a Dialog.
        dialog.dialog!!.dismiss()
    }
}
