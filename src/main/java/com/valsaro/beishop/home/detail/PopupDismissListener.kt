/*
 * Forwards a popup window's dismissal to the fragment's onPopupDismissed.
 */
package com.valsaro.beishop.home.detail

import android.widget.PopupWindow

class PopupDismissListener(private val fragment: PdtDetailFragment) : PopupWindow.OnDismissListener {

    override fun onDismiss() {
        fragment.onPopupDismissed()
    }
}
