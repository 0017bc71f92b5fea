/*
 * Closes the given dialog on click and does nothing else; it is used for cancel buttons.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder

import android.view.View
import com.valsaro.beishop.bdbase.dialog.BdCommonDialog

class DismissClickListener(private val dialog: BdCommonDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
