/*
 * On click, asks a PermissionRequester host activity for WRITE_EXTERNAL_STORAGE on behalf of the
 * fragment; a missing activity or one without that interface does nothing.
 */
package com.valsaro.beishop.home.detail

import android.Manifest
import android.view.View
import com.valsaro.beishop.bdbase.PermissionRequester

class WriteStoragePermissionClickListener(private val fragment: PdtDetailFragment) :
    View.OnClickListener {

    override fun onClick(view: View) {
        val activity = fragment.activity
        if (activity != null && activity is PermissionRequester) {
            activity.requestPermission(
                fragment,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }
}
