/*
 * Dismisses the given notify dialog whenever the view it is attached to is clicked.
 */
package com.valsaro.beishop.home.view

import android.view.View

internal class CloseClickListener constructor(private val dialog: OpenNotifyDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
