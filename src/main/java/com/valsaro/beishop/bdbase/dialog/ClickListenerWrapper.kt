/*
 * Click listener that runs an optional caller listener and then always dismisses the given options
 * bottom sheet.
 */
package com.valsaro.beishop.bdbase.dialog

import android.view.View

internal class ClickListenerWrapper(
    private val dialog: BdBaseOptionsBottomDialog,
    private val listener: View.OnClickListener?
) : View.OnClickListener {

    override fun onClick(view: View?) {
        listener?.onClick(view)
        dialog.dismiss()
    }

}
