/*
 * When the quality report holder has its images ready, shows them in a large-image dialog opened
 * at index and added to the host activity's fragment manager.
 */
package com.valsaro.beishop.home.detail

import com.valsaro.beishop.bdbase.dialog.ShowLargeImageDialog
import com.valsaro.beishop.home.detail.holder.QualityReportHolder

class QualityReportListener(private val fragment: PdtDetailFragment) : QualityReportHolder.ImageListCallback {

    override fun onImagesReady(index: Int, images: ArrayList<String>) {
        // Returns without showing anything when the fragment has no activity.
        val activity = fragment.activity ?: return
        val dialog = ShowLargeImageDialog.newInstance(images, index)
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state.
        activity.supportFragmentManager.beginTransaction()
            .add(dialog, "qualityreport_tag")
            .commitAllowingStateLoss()
    }
}
