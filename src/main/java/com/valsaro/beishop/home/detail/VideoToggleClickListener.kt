/*
 * On click, hides the video layer if the image layer module reports showing, and otherwise shows
 * it.
 */
package com.valsaro.beishop.home.detail

import android.view.View

class VideoToggleClickListener(private val fragment: PdtDetailFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        if (fragment.imageLayerModule.isShowing()) {
            fragment.hideVideoLayer()
        } else {
            fragment.showVideoLayer()
        }
    }
}
