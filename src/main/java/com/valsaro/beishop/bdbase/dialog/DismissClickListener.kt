/*
 * Stateless singleton dialog button listener that only dismisses the dialog it is attached to.
 */
package com.valsaro.beishop.bdbase.dialog

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
